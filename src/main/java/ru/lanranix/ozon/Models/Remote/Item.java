/*
 * Mutable holder for one catalog item: text, pricing, rating, availability and type fields plus an
 * embedded Detail. Several getters return primitives (int or boolean) for fields held as boxed
 * Integer or Boolean, so each of those getters auto-unboxes and throws NullPointerException while
 * its field is null. getPath does not return the stored value as is, and getCategory derives its
 * text from the embedded Detail rather than from this class's own ItemType string.
 */
package ru.lanranix.ozon.Models.Remote;

public class Item
{
    private String Annotation;
    private String Author;
    private String Availability;
    private OzonDate AvailabilityDate;
    private Boolean BargainSale;
    /**
     * ClientRating and ClientRatingCount are independent values; no average or count is computed
     * here.
     */
    private Integer ClientRating;
    private Integer ClientRatingCount;
    private Detail Detail;
    private Integer DigitalTypeId;
    private Integer Discount;
    /**
     * DiscountPrice, Discount and Price are each stored as given, and the class never works one
     * out from the others.
     */
    private Integer DiscountPrice;
    private Integer Id;
    private Integer InSuite;
    private Boolean IsNew;
    private Boolean IsSpecialPrice;
    private Integer ItemAvailabilityId;
    /**
     * This ItemType is a String, unlike the ItemType object in Detail that getCategory reads.
     */
    private String ItemType;
    private Integer ItemTypeId;
    private Boolean LookInSide;
    private String Media;
    private String Name;
    private Boolean Ordered;
    private String OtherName;
    private String Path;
    private Integer Price;
    private Integer Weight;
    private Integer Year;

    public void setAnnotation(String pAnnotation)
    {
        Annotation = pAnnotation;
    }
    public String getAnnotation()
    {
        return Annotation;
    }

    public void setAuthor(String pAuthor)
    {
        Author = pAuthor;
    }

    public String getAuthor()
    {
        return Author;
    }

    public void setAvailabilityDate(OzonDate pAvailabilityDate)
    {
        AvailabilityDate = pAvailabilityDate;
    }

    public OzonDate getAvailabilityDate()
    {
        return AvailabilityDate;
    }

    public void setBargainSale(Boolean pBargainSale)
    {
        BargainSale = pBargainSale;
    }

    public Boolean getBargainSale()
    {
        return BargainSale;
    }

    public void setAvailability(String pAvailability)
    {
        Availability = pAvailability;
    }

    public String getAvailability()
    {
        return Availability;
    }

    public void setClientRating(Integer pClientRating)
    {
        ClientRating = pClientRating;
    }
    /**
     * Unboxes to int, so it throws NullPointerException unless setClientRating received a non-null
     * value first.
     */
    public int getClientRating()
    {
        return ClientRating;
    }

    public void setDetail(Detail pDetail)
    {
        Detail = pDetail;
    }

    public Detail getDetail()
    {
        return Detail;
    }

    public void setClientRatingCount(Integer pClientRatingCount)
    {
        ClientRatingCount = pClientRatingCount;
    }
    /**
     * Throws NullPointerException while ClientRatingCount is null, because of the unboxing to int.
     */
    public int getClientRatingCount()
    {
        return ClientRatingCount;
    }

    public void setDigitalTypeId(Integer pDigitalTypeId)
    {
        DigitalTypeId = pDigitalTypeId;
    }
    public int getDigitalTypeId()
    {
        return DigitalTypeId;
    }

    public void setDiscount(Integer pDiscount)
    {
        Discount = pDiscount;
    }
    /**
     * Returns int by unboxing Discount; an unset discount makes the call throw rather than return
     * zero.
     */
    public int getDiscount()
    {
        return Discount;
    }

    public void setId(Integer pId)
    {
        Id = pId;
    }

    /**
     * Id is unboxed here, so a null Id makes this getter throw NullPointerException.
     */
    public int getId()
    {
        return Id;
    }

    public void setDiscountPrice(Integer pDiscountPrice)
    {
        DiscountPrice = pDiscountPrice;
    }
    /**
     * Unlike the int getters, this returns the boxed value, so an unset discount price comes back
     * as null.
     */
    public Integer getDiscountPrice()
    {
        return DiscountPrice;
    }

    public void setInSuite(Integer pInSuite)
    {
        InSuite = pInSuite;
    }
    /**
     * InSuite is unboxed to int, so it must be set to a non-null value before this is called.
     */
    public int getInSuite()
    {
        return InSuite;
    }

    public void setIsNew(Boolean pIsNew)
    {
        IsNew = pIsNew;
    }
    /**
     * Returns a primitive boolean, so a null IsNew throws NullPointerException instead of reading
     * as false.
     */
    public boolean getIsNew()
    {
        return IsNew;
    }

    public void setIsSpecialPrice(Boolean pIsSpecialPrice)
    {
        IsSpecialPrice = pIsSpecialPrice;
    }
    public Boolean getIsSpecialPrice()
    {
        return IsSpecialPrice;
    }

    public void setItemAvailabilityId(Integer pItemAvailabilityId)
    {
        ItemAvailabilityId = pItemAvailabilityId;
    }
    /**
     * Unboxes ItemAvailabilityId, which throws NullPointerException if it was never set.
     */
    public int getItemAvailabilityId()
    {
        return ItemAvailabilityId;
    }

    public void setItemType(String pItemType)
    {
        ItemType = pItemType;
    }
    public String getItemType()
    {
        return ItemType;
    }

    public void setItemTypeId(Integer pItemTypeId)
    {
        ItemTypeId = pItemTypeId;
    }
    /**
     * ItemTypeId is unboxed to int and, like the other int getters, throws NullPointerException
     * when it is null.
     */
    public int getItemTypeId()
    {
        return ItemTypeId;
    }

    public void setMedia(String pMedia)
    {
        Media = pMedia;
    }
    public String getMedia()
    {
        return Media;
    }

    public void setLookInSide(Boolean pLookInSide)
    {
        LookInSide = pLookInSide;
    }
    public Boolean getLookInSide()
    {
        return LookInSide;
    }

    public void setName(String pName)
    {
        Name = pName;
    }

    public String getName()
    {
        return Name;
    }

    public void setOrdered(Boolean pOrdered)
    {
        Ordered = pOrdered;
    }
    public Boolean getOrdered()
    {
        return Ordered;
    }

    public void setOtherName(String pOtherName)
    {
        OtherName = pOtherName;
    }

    public String getOtherName()
    {
        return OtherName;
    }

    public void setPath(String pPath)
    {
        Path = pPath;
    }

    /**
     * Prefixes the stored relative Path with the web service's multimedia base URL, so the raw value is
     * never returned. A stored "a/b.jpg" comes back as the base URL plus "a/b.jpg", and a null
     * Path comes back as the base URL plus "null". Passing getPath() back into setPath doubles the
     * prefix.
     */
    public String getPath()
    {
        return ru.lanranix.ozon.Constants.API_URL + "multimedia/" + Path;
    }

    public void setPrice(Integer pPrice)
    {
        Price = pPrice;
    }
    public Integer getPrice()
    {
        return Price;
    }

    public void setWeight(Integer pWeight)
    {
        Weight = pWeight;
    }
    public Integer getWeight()
    {
        return Weight;
    }

    public void setYear(Integer pYear)
    {
        Year = pYear;
    }
    public Integer getYear()
    {
        return Year;
    }

    /**
     * Returns the Brief of the embedded Detail's ItemType, checking both the Detail and its
     * ItemType for null first, so a missing Detail or missing ItemType yields "" and never throws.
     * getDetail() is called up to three times, which is harmless because it only returns the
     * field.
     */
    public String getCategory()
    {
        return getDetail() != null && getDetail().getItemType()!=null? getDetail().getItemType().getBrief():"";
    }
}
