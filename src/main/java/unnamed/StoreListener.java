/*
 * Callbacks that deliver fetched product data and report a finished purchase.
 */
package unnamed;

public interface StoreListener {

  void productDataReceived(ProductData[] products);

  void purchaseCompleted(Purchase purchase);
}
