package ru.lanranix.ozon.Models.Remote;

/**
 * Answer to adding to or moving within the cart; only Status and Error.
 */
public class CartAddResult extends SimpleOzonResult {
}
