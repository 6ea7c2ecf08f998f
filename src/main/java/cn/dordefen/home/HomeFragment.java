/*
 * Shows the home screen: a looping ad pager with page dots, eight course buttons, a login button
 * and the current city. onCreateView builds the views and sends the HomeRequest, and the content
 * stays hidden behind a loading state. onResult then either shows the content and hands it the ads
 * and courses, or shows the failure state, whose retry sends the request again. City and account
 * changes arrive as EventBus messages, gated by a set of accepted types; the location types leave
 * that set after the first location success or a picked city. The listener classes in this package
 * read and write pageControl, homeRequest and scrolling.
 */
package cn.dordefen.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dordefen.R;
import cn.dordefen.base.BaseFragment;
import cn.dordefen.common.AccountManager;
import cn.dordefen.common.AppState;
import cn.dordefen.common.EventMessage;
import cn.dordefen.commonUI.PageControlView;
import cn.dordefen.framework.YPBaseModel;
import cn.dordefen.ui.YPNetImageButton;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.LinkedList;

public class HomeFragment extends BaseFragment {
    
    private ViewPager viewPager;
    private AdsPagerAdapter adsAdapter;
    PageControlView pageControl;
    private Button loginButton;
    private TextView cityText;
    /**
     * Filled in layout order img_btn_1 to img_btn_8; loadCourses gives course i to button i.
     */
    private LinkedList<YPNetImageButton> courseButtons;
    private LinearLayout cityLayout;
    
    /**
     * The host activity, set in onAttach and cleared in onDetach; dispatchUri does nothing while
     * it is null.
     */
    private HomeFragmentListener listener;
    /**
     * Event types that onEventMainThread still acts on; filled in onCreateView and narrowed once a
     * city has been shown.
     */
    private HashSet<String> shownNotifications = new HashSet<String>();
    
    /**
     * Created anew in each onCreateView; its home field stays null until a response entity is
     * parsed.
     */
    HomeRequest homeRequest;
    // Set while a finger drags over a course button so the following click is ignored
    boolean scrolling = false;
    
    public interface HomeFragmentListener {
        public void onUriSelected(Uri uri);
    }
    
    /**
     * Creates a new instance of this fragment with empty arguments.
     *
     * @return A new instance of HomeFragment.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    
    public HomeFragment() {
        // Required empty public constructor
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        EventBus.getDefault().unregister(this);
    }
    
    public void onEventMainThread(EventMessage message) {
        // Only notifications still registered in the set are handled
        if (shownNotifications.contains(message.getType()) == false) {
            return;
        }
        
        if (message.getType().equals("NOTIFACTION_POISEACHER_SUCCESS")) {
            onCityLoadSuccess();
        } else if (message.getType().equals("NOTIFACTION_POISEACHER_FAIL")) {
            onCityLoadFail();
        } else if (message.getType().equals(YPCitySelectedViewActivity.DELEGATE_KEY)) {
            // The city screen posts the chosen city as a String, so this cast holds for this type.
            String city = (String)message.getData();
            showCity(city);
        } else if (message.getType().equals("ACCOUNT_UPDATE_NOTIFICATION")) {
            // Mirrors the check made when the view is built; the button shows only while logged
            // out.
            if (AccountManager.getInstance().isLoggedIn()) {
                loginButton.setVisibility(View.INVISIBLE);
            } else {
                loginButton.setVisibility(View.VISIBLE);
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    Bundle savedInstanceState) {
        View v = createContentView(inflater, container);
        
        // The listener is this fragment, so the response comes back through onResult below.
        homeRequest = new HomeRequest(getActivity());
        homeRequest.setListener(this);
        homeRequest.send();
        
        // Content stays hidden behind the loading state until onResult picks either content or
        // failure.
        hideContent();
        
        showLoading();
        
        AppState.getInstance().requestLocation();
        
        // Each new view adds the two location types back, so it accepts one more location result.
        shownNotifications.add("NOTIFACTION_POISEACHER_SUCCESS");
        shownNotifications.add("NOTIFACTION_POISEACHER_FAIL");
        shownNotifications.add("ACCOUNT_UPDATE_NOTIFICATION");
        shownNotifications.add(YPCitySelectedViewActivity.DELEGATE_KEY);
        
        // Registered after the set is filled and unregistered in onDestroy, not onDestroyView, so
        // a view made again for the same fragment finds it registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return v;
    }
    
    private View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_yphome, container, false);
        viewPager = (ViewPager)v.findViewById(R.id.view_pager);
        
        loginButton = (Button)v.findViewById(R.id.home_login_btn);
        loginButton.setOnClickListener(new LoginClickListener(this));
        if (AccountManager.getInstance().isLoggedIn()) {
            loginButton.setVisibility(View.INVISIBLE);
        }
        
        pageControl = (PageControlView)v.findViewById(R.id.pageControlView);
        // statusLayout is inherited; it is taken as the pager's third ancestor, so this depends on
        // the layout's nesting.
        statusLayout = (RelativeLayout)viewPager.getParent().getParent().getParent();
        
        cityText = (TextView)v.findViewById(R.id.home_select_city);
        cityLayout = (LinearLayout)v.findViewById(R.id.home_select_city_ll);
        cityLayout.setOnClickListener(new SelectCityClickListener(this));
        // The adapter shows no pages until onResult passes it the ads.
        adsAdapter = new AdsPagerAdapter(getActivity());
        viewPager.setAdapter(adsAdapter);
        
        viewPager.setOnPageChangeListener(new AdPageChangeListener(this));
        
        courseButtons = new LinkedList<YPNetImageButton>();
        // Buttons are collected in a fixed order that loadCourses fills by list index, so
        // reordering these lines reorders the courses.
        YPNetImageButton btn = (YPNetImageButton)v.findViewById(R.id.img_btn_1);
        courseButtons.add(btn);
        btn = (YPNetImageButton)v.findViewById(R.id.img_btn_2);
        courseButtons.add(btn);
        btn = (YPNetImageButton)v.findViewById(R.id.img_btn_3);
        courseButtons.add(btn);
        btn = (YPNetImageButton)v.findViewById(R.id.img_btn_4);
        courseButtons.add(btn);
        btn = (YPNetImageButton)v.findViewById(R.id.img_btn_5);
        courseButtons.add(btn);
        btn = (YPNetImageButton)v.findViewById(R.id.img_btn_6);
        courseButtons.add(btn);
        btn = (YPNetImageButton)v.findViewById(R.id.img_btn_7);
        courseButtons.add(btn);
        btn = (YPNetImageButton)v.findViewById(R.id.img_btn_8);
        courseButtons.add(btn);
        
        return v;
    }
    
    public void dispatchUri(Uri uri) {
        if (listener != null) {
            listener.onUriSelected(uri);
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (HomeFragmentListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
            + " must implement OnFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    
    @Override
    public void onResult(boolean success, YPBaseModel request) {
        super.onResult(success, request);
        
        // showContent runs before setAds, so the dots are sized from the same ads list the adapter
        // then gets.
        if (success) {
            showContent();
            // A success without a parsed home entity shows the content empty, with no ads or
            // courses.
            if (homeRequest.home != null) {
                adsAdapter.setAds(homeRequest.home.ads);
                loadCourses();
            }
        } else {
            // onErrorRetry later sends the same request again from this failure state.
            hideContent();
            showLoadFailed();
        }
    }
    
    void hideContent() {
        pageControl.setVisibility(View.INVISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
        
        for (YPNetImageButton btn : courseButtons) {
            btn.setVisibility(View.INVISIBLE);
        }
        
        cityLayout.setVisibility(View.INVISIBLE);
    }
    
    void showContent() {
        if (homeRequest.home != null && homeRequest.home.ads != null) {
            pageControl.setPages(homeRequest.home.ads.size());
        }
        pageControl.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        
        for (YPNetImageButton btn : courseButtons) {
            btn.setVisibility(View.VISIBLE);
        }
        
        cityLayout.setVisibility(View.VISIBLE);
        
    }
    
    public void loadCourses() {
        if (homeRequest.home != null && homeRequest.home.course != null) {
            
            // Stops at whichever runs out first: for example, 5 courses fill buttons 1 to 5,
            // buttons 6 to 8 stay visible with no course set here, and a ninth course would be
            // dropped.
            for (int i = 0; i < homeRequest.home.course.size() && i < courseButtons.size(); i++) {
                YPHomeCourseEntity courseEntity = homeRequest.home.course.get(i);
                YPNetImageButton btn = courseButtons.get(i);
                btn.loadImage(courseEntity.ico);
                
                // Each button gets its own touch listener, which keeps that button's down point,
                // while the click listener reads the shared scrolling flag the touch listener
                // sets.
                btn.setOnTouchListener(new CourseTouchListener(this));
                btn.setOnClickListener(new CourseClickListener(this, courseEntity));
            }
        }
        
    }
    
    @Override
    protected void onErrorRetry() {
        showLoading();
        homeRequest.send();
    }
    
    /**
     * The chosen city comes back as a DELEGATE_KEY event, not as an activity result.
     */
    void openCitySelect() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), YPCitySelectedViewActivity.class);
        startActivity(intent);
    }
    
    void showCity(String city) {
        cityText.setText(city);
        // Dropping the location types means a later location result no longer replaces the shown
        // city.
        shownNotifications.remove("NOTIFACTION_POISEACHER_SUCCESS");
        shownNotifications.remove("NOTIFACTION_POISEACHER_FAIL");
    }
    
    /**
     * The located city counts as served when its name contains a served name; for example, a
     * located "X City" contains the served "X".
     */
    void onCityLoadSuccess() {
        boolean inList = false;
        // An empty or missing cached list leaves inList false, so the dialog lists no names and no
        // fallback city is set.
        for (String cityName : homeRequest.getCities()) {
            if (AppState.getInstance().getCity() != null && AppState.getInstance().getCity().contains(cityName)) {
                inList = true;
                break;
            }
        }
        
        // The located city is not served: tell the user and fall back to the first served city
        if (!inList) {
            String cityNames = TextUtils.join(",", homeRequest.getCities());
            String msg = String.format("目前服务仅支持%s地区", cityNames);
            new AlertDialog.Builder(getActivity())
            .setTitle(msg)
            .setPositiveButton("我知道了", new DialogOkListener(this))
            .show();
            if (homeRequest.getCities().size() > 0) {
                String city = homeRequest.getCities().get(0);
                // manualCity makes the city screen check this fallback as the current city.
                AppState.getInstance().manualCity = city;
                cityText.setText(homeRequest.getCities().get(0));
            }
        }else{
            cityText.setText(AppState.getInstance().getCity());

        }

        
        // Runs in both branches, so later location results are ignored until a new view adds the
        // types back.
        shownNotifications.remove("NOTIFACTION_POISEACHER_SUCCESS");
        shownNotifications.remove("NOTIFACTION_POISEACHER_FAIL");
    }
    
    void onCityLoadFail() {
        // The location types stay in the set here, so a later success can still fill in the city.
        cityText.setText("定位失败");
    }
    
}
