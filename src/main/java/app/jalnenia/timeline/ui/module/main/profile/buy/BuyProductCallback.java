/*
 * Contract through which BuyProductActivity receives a loaded Product to render, or is told to
 * show a product-query error.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy;

import app.mvp.view.LoadingErrorView;
import app.jalnenia.timeline.data.bean.Product;

public interface BuyProductCallback extends LoadingErrorView {

    void showErrorToast();

    void showProduct(Product data);
}
