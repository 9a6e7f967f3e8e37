/*
 * Result type that carries a Detail object and a separate DetailId on top of SimpleOzonResult.
 * DetailId is stored on its own and is never compared with or taken from the Detail's getId.
 */
package ru.lanranix.ozon.Models.Remote;

public class DetailGetResult extends SimpleOzonResult
{
    private Detail Detail;
    private Integer DetailId;

    public Detail getDetail()
    {
        return Detail;
    }

    public void setDetail(Detail pDetail)
    {
        Detail = pDetail;
    }

    public void setDetailId(Integer pDetailId)
    {
        DetailId = pDetailId;
    }

    public Integer getDetailId()
    {
        return DetailId;
    }
}
