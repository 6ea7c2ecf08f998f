/*
 * Fragment base adding an empty onShown hook over YPBaseFragment for subclasses.
 */
package cn.dordefen.base;

import cn.dordefen.framework.YPBaseFragment;

public class BaseFragment extends YPBaseFragment {
    public void onShown(){

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
