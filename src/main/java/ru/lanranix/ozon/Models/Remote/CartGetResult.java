/*
 * Result of fetching a cart: two summaries and four separate item lists, each kept as its own
 * field with a plain getter and setter. Lists and summaries are stored and returned by reference,
 * so a caller that changes a returned list changes what this object holds.
 */
package ru.lanranix.ozon.Models.Remote;

import java.util.List;

public class CartGetResult extends SimpleOzonResult {

    private CartSummary CartSummary;

    private List<CartItem> CartItems;

    /**
     * A second CartSummary instance kept apart from the main one, so the two can hold different
     * figures.
     */
    private CartSummary PreReleaseCartSummary;

    /**
     * The three extra lists share the CartItem type with CartItems; nothing here moves an item
     * from one list to another.
     */
    private List<CartItem> ProposalCartItems;

    private List<CartItem> DelayedCartItems;

    private List<CartItem> PreReleaseCartItems;

    public List<CartItem> getCartItems() {
        return CartItems;
    }

    public void setCartItems(List<CartItem> cartItems) {
        CartItems = cartItems;
    }

    public CartSummary getCartSummary() {
        return CartSummary;
    }

    public void setCartSummary(CartSummary cartSummary) {
        CartSummary = cartSummary;
    }

    public List<CartItem> getDelayedCartItems() {
        return DelayedCartItems;
    }

    public void setDelayedCartItems(List<CartItem> delayedCartItems) {
        DelayedCartItems = delayedCartItems;
    }

    public List<CartItem> getPreReleaseCartItems() {
        return PreReleaseCartItems;
    }

    public void setPreReleaseCartItems(List<CartItem> preReleaseCartItems) {
        PreReleaseCartItems = preReleaseCartItems;
    }

    public CartSummary getPreReleaseCartSummary() {
        return PreReleaseCartSummary;
    }

    public void setPreReleaseCartSummary(CartSummary preReleaseCartSummary) {
        PreReleaseCartSummary = preReleaseCartSummary;
    }

    public List<CartItem> getProposalCartItems() {
        return ProposalCartItems;
    }

    public void setProposalCartItems(List<CartItem> proposalCartItems) {
        ProposalCartItems = proposalCartItems;
    }
}
