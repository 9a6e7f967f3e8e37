/*
 * Plain mutable data holder for one comment record, with a private field and a get/set pair per
 * property and no logic, checks or derived values. Numeric fields are boxed Integer, so a value
 * that was never set reads back as null rather than zero, and callers must null-check before
 * unboxing. The two timestamps use OzonDate, and every setter stores the reference it is given.
 */
package ru.lanranix.ozon.Models.Remote;

public class Comment
{
    private Integer Age;
    /**
     * AgeStr is kept apart from Age: neither setter touches the other field, so the two can
     * disagree or one can be null while the other is set.
     */
    private String AgeStr;
    private Integer ClassInstanceId;
    private Integer ClientOpinionStateId;
    /**
     * The field has the same simple name as the class, so inside this class a bare Comment in an
     * expression resolves to this String field and the class name would need qualifying there.
     */
    private String Comment;
    private String Country;
    private OzonDate Date;
    private String FIO;
    private Integer GradeAll;
    private Integer GradeYes;
    private Integer Rate;
    /**
     * StateChangeMoment and Date are independent fields; nothing here orders them or fills one
     * from the other.
     */
    private OzonDate StateChangeMoment;
    private String Title;

    public Integer getAge()
    {
        return Age;
    }

    public void setAge(Integer pAge)
    {
        Age = pAge;
    }

    public String getAgeStr()
    {
        return AgeStr;
    }

    public void setAgeStr(String pAgeStr)
    {
        AgeStr = pAgeStr;
    }

    public Integer getClassInstanceId()
    {
        return ClassInstanceId;
    }

    public void setClassInstanceId(Integer pClassInstanceId)
    {
        ClassInstanceId = pClassInstanceId;
    }

    public Integer getClientOpinionStateId()
    {
        return ClientOpinionStateId;
    }

    public void setClientOpinionStateId(Integer pClientOpinionStateId)
    {
        ClientOpinionStateId = pClientOpinionStateId;
    }

    public String getComment()
    {
        return Comment;
    }

    public void setComment(String pComment)
    {
        Comment = pComment;
    }

    public String getCountry()
    {
        return Country;
    }

    public void setCountry(String pCountry)
    {
        Country = pCountry;
    }

    public OzonDate getDate()
    {
        return Date;
    }

    public void setDate(OzonDate pDate)
    {
        Date = pDate;
    }

    public String getFIO()
    {
        return FIO;
    }

    public void setFIO(String pFIO)
    {
        FIO = pFIO;
    }

    public Integer getGradeAll()
    {
        return GradeAll;
    }

    public void setGradeAll(Integer pGradeAll)
    {
        GradeAll = pGradeAll;
    }

    public Integer getGradeYes()
    {
        return GradeYes;
    }

    public void setGradeYes(Integer pGradeYes)
    {
        GradeYes = pGradeYes;
    }

    public Integer getRate()
    {
        return Rate;
    }

    public void setRate(Integer pRate)
    {
        Rate = pRate;
    }

    public OzonDate getStateChangeMoment()
    {
        return StateChangeMoment;
    }

    public void setStateChangeMoment(OzonDate pStateChangeMoment)
    {
        StateChangeMoment = pStateChangeMoment;
    }

    public String getTitle()
    {
        return Title;
    }

    public void setTitle(String pTitle)
    {
        Title = pTitle;
    }
}
