package unnamed;

/**
 * Stand-in for the store's in-app payment service. It answers the product data for the ids it is
 * asked for, and answers every purchase as unpaid; only a test's own call to setPaid changes that.
 */
public final class Store {

    private static boolean paid;

    public static void setPaid(boolean paidPurchases) {
        paid = paidPurchases;
    }

    public static void requestProductData(String[] ids, StoreListener listener) {
        ProductData[] products = new ProductData[ids.length];
        for (int i = 0; i < ids.length; ++i) {
            products[i] = new ProductData(ids[i]);
        }
        listener.productDataReceived(products);
    }

    public static void purchase(String id, StoreListener listener) {
        listener.purchaseCompleted(new Purchase(id, paid));
    }
}
