/*
 * Triggers order submission when the pay detail view's button is tapped; submitOrder checks
 * address and time first.
 */
package cn.dordefen.order;

import android.view.View;

class SubmitClickListener
implements View.OnClickListener
{

	SubmitClickListener(YPMakeOrderActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.submitOrder();
	}

	final YPMakeOrderActivity activity;
}
