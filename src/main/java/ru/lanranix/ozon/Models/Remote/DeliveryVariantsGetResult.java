/*
 * Result type that adds one DeliveryModel, the root of the group, option and point tree, to
 * SimpleOzonResult.
 */
package ru.lanranix.ozon.Models.Remote;

public class DeliveryVariantsGetResult extends SimpleOzonResult
{
    private DeliveryModel DeliveryModel;

    public DeliveryModel getDeliveryModel()
    {
        return DeliveryModel;
    }

    public void setDeliveryModel(DeliveryModel pDeliveryModel)
    {
        DeliveryModel = pDeliveryModel;
    }
}
