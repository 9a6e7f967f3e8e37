/*
 * Pairs a catalog section's display name with its channel string, both as public mutable fields.
 */
package ru.lanranix.ozon.Activities;

public class CatalogSectionItem
{
	public String Name;
	public String Channel;

	public CatalogSectionItem(String name, String channel) 
	{
		this.Name = name;
		this.Channel = channel;
	}   
}
