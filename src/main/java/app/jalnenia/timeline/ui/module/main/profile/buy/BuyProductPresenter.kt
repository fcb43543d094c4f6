/*
 * Loads the purchasable product list in a coroutine and hands it to the attached view, wrapping
 * the request between showLoading and hideLoading.
 */
package app.jalnenia.timeline.ui.module.main.profile.buy

import android.content.Context
import app.jalnenia.timeline.component.mvp.CoroutineMvpPresenter
import app.jalnenia.timeline.network2.ServiceLocator
import kotlinx.coroutines.launch
import app.mvp.MvpView

class BuyProductPresenter(private val context: Context) : CoroutineMvpPresenter<BuyProductCallback>() {

    /**
     * 获取商品列表
     */
    fun fetchProducts() {
        launch {
            view?.showLoading()
            val result = ServiceLocator.paymentApi().fetchProducts()
            if (result.isSuccess) {
                // A successful result is expected to carry data; the non-null assertion throws
                // otherwise.
                val products = result.data!!
                // A null or empty skuList goes to the same error toast as a failed request.
                if (products.skuList.isNullOrEmpty()) {
                    view?.showErrorToast()
                } else {
                    view?.showProduct(result.data)
                }
            } else {
                view?.showErrorToast()
            }
            // Runs after both branches, so loading is hidden whether products were shown or not.
            view?.hideLoading()
        }
    }

}
