/*
 * Holds a date-time as an unparsed DateTime string plus a separate Integer OffsetMinutes value.
 */
package ru.lanranix.ozon.Models.Remote;

public class OzonDate {
    private String DateTime;
    private Integer OffsetMinutes;

    public void setDateTime(String dateTime){
        DateTime = dateTime;
    }

    public String getDateTime(){
        return DateTime;
    }

    public void setOffsetMinutes(Integer offsetMinutes){
        OffsetMinutes = offsetMinutes;
    }

    /**
     * Unboxes the field to an int, so a NullPointerException is thrown when OffsetMinutes was
     * never set.
     */
    public int getOffsetMinutes(){
        return OffsetMinutes;
    }
}
