/*
 * Mutable holder for an item's detail record, embedded in Item and DetailGetResult, with boxed
 * ids, a ClassAttribute list, ClassType and ItemType objects and a modification time.
 * Item.getCategory reads getItemType().getBrief() from here. The id setters take Integer but the
 * matching getters return int, so those getters auto-unbox their field.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class Detail
{
    private Integer BranchId;
    private List<ClassAttribute> ClassAttributes;
    /**
     * The field is named after its type; in expressions in this class a bare ClassType means this
     * field, and the same holds for ItemType.
     */
    private ClassType ClassType;
    private Integer DestinationId;
    private Integer Id;
    private ItemType ItemType;
    private OzonDate ModifyMomentValue;
    private Integer ViewId;

   
    
    public void setBranchId(Integer pBranchId)
    {
        BranchId = pBranchId;
    }
    
    /**
     * Auto-unboxing means this getter throws NullPointerException while BranchId is null, so call
     * it only after setBranchId with a non-null value.
     */
    public int getBranchId()
    {
        return BranchId;
    }

   
    public void setClassAttributes(List<ClassAttribute> pClassAttributes)
    {
        ClassAttributes = pClassAttributes;
    }

    public List<ClassAttribute> getClassAttributes()
    {
        return ClassAttributes;
    }
    
    public void setDestinationId(Integer pDestinationId)
    {
        DestinationId = pDestinationId;
    }

    /**
     * Unboxes DestinationId, so it throws NullPointerException if the field was never set or was
     * set to null.
     */
    public int getDestinationId()
    {
        return DestinationId;
    }

    

    public void setId(Integer pId)
    {
        Id = pId;
    }

    /**
     * Same unboxing rule as the other int getters: a null Id makes this call throw instead of
     * returning zero.
     */
    public int getId()
    {
        return Id;
    }

    
    public void setItemType(ItemType pItemType)
    {
        ItemType = pItemType;
    }
    public ItemType getItemType()
    {
        return ItemType;
    }
    
    public void setClassType(ClassType pClassType)
    {
        ClassType = pClassType;
    }
    public ClassType getClassType()
    {
        return ClassType;
    }
    public void setModifyMomentValue(OzonDate pModifyMomentValue)
    {
        ModifyMomentValue = pModifyMomentValue;
    }
    public OzonDate getModifyMomentValue()
    {
        return ModifyMomentValue;
    }
    
    public void setViewId(Integer pViewId)
    {
        ViewId = pViewId;
    }
    /**
     * Throws NullPointerException while ViewId is null because of the unboxing to int.
     */
    public int getViewId()
    {
        return ViewId;
    }

}
