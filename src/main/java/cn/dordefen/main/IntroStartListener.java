/*
 * Opens the main screen when the last intro page is tapped, then closes the intro activity.
 */
package cn.dordefen.main;

import android.content.Intent;
import android.view.View;

class IntroStartListener implements View.OnClickListener {
	
	final IntroPagerAdapter adapter;
	
	IntroStartListener(IntroPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
        Intent intent = new Intent(adapter.activity, YPMainActivity.class);
        adapter.activity.startActivity(intent);
        // Finishing removes the intro from the back stack.
        adapter.activity.finish();
	}
	
}
