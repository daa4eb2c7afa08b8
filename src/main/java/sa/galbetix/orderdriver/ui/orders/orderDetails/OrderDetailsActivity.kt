package sa.galbetix.orderdriver.ui.orders.orderDetails

import android.os.Bundle
import sa.galbetix.orderdriver.R
import sa.galbetix.orderdriver.ui.base.BaseActivity

/**
 * Hosts OrderDetailsFragment, which reads the "order_id" extra of this activity's intent.
 */
class OrderDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
    }
}
