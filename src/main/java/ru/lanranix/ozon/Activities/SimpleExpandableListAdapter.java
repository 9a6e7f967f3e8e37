/*
 * Feeds an ExpandableListView. Group rows use the platform's one-line expandable item layout, and
 * child rows use view_expandable_child. A view handed back for reuse keeps its layout, and only
 * its text is set again.
 */
package ru.lanranix.ozon.Activities;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.lanranix.ozon.Models.Remote.OrderAddressItem;
import ru.lanranix.ozon.R;

/**
 * Groups named by plain strings, each holding OrderAddressItem rows shown by name. The lists are
 * used as given, so children.get(i) belongs to groups.get(i). Every child can be tapped.
 */
public class SimpleExpandableListAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<String> groups;
	private ArrayList<ArrayList<OrderAddressItem>> children;

	public SimpleExpandableListAdapter(Context context, Activity activity,
			List<String> groups, ArrayList<ArrayList<OrderAddressItem>> children) {
		this.inflater = LayoutInflater.from(context);
		this.groups = groups;
		this.children = children;
	}

	public int getGroupCount() {
		return groups.size();
	}

	/**
	 * children must hold at least as many lists as groups holds strings; otherwise this throws
	 * IndexOutOfBoundsException when the missing group is asked for.
	 */
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids repeat across groups, so the first child of every group gets 0; hasStableIds reports
	 * them as not stable.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// This assumes any reused view was inflated from this same layout, since only the text1
		// view is looked up and refilled.
		if (convertView == null)
			convertView = inflater.inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(groups.get(groupPosition));
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child's getName() is shown as it is, and a null name leaves the row's text empty.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.view_expandable_child,
					parent, false);
		((TextView) convertView.findViewById(R.id.tvChild))
				.setText(children.get(groupPosition).get(childPosition).getName());
		return convertView;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
