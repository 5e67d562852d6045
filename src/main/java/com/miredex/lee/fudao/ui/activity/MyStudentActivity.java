/*
 * Shows counts of students and of their course purchases from one server call, and switches one
 * frame between two fragments, one for each purchase state. initView fits the header under a
 * transparent status bar, adds or reuses both fragments with the first one visible, and sends the
 * count request. initListener wires five views to onClick, which finishes the screen, switches the
 * tab through changeSelectLinearState, or opens another screen with the STUDENT_TYPE extra. The
 * fragment fields are set in initFragment and reused by every tab switch, so initFragment has to
 * run before any tab can be tapped.
 */
package com.miredex.lee.fudao.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.http.OkHttpUtils;
import com.miredex.lee.fudao.http.listener.XCallBack;
import com.miredex.lee.fudao.model.ErrorModel;
import com.miredex.lee.fudao.model.student.MyStudentHomeDataModel;
import com.miredex.lee.fudao.model.student.MyStudentHomeModel;
import com.miredex.lee.fudao.ui.fragment.mystudent.HadBuyFragment;
import com.miredex.lee.fudao.ui.fragment.mystudent.NotBuyFragment;
import com.miredex.lee.fudao.utils.SizeUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.miredex.lee.fudao.utils.UserInfoManager;

public class MyStudentActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.header_bar)
    LinearLayout headerBar;

    @BindView(R.id.my_student_num)
    TextView myStudentNum;

    @BindView(R.id.focus_stud_num)
    TextView focusStudNum;

    @BindView(R.id.had_buy_iv)
    ImageView hadBuyIv;
    @BindView(R.id.had_buy_tv)
    TextView hadBuyTv;

    @BindView(R.id.had_buy_linear)
    LinearLayout hadBuyLinear;

    @BindView(R.id.not_buy_iv)
    ImageView notBuyIv;
    @BindView(R.id.not_buy_tv)
    TextView notBuyTv;
    @BindView(R.id.not_buy_linear)
    LinearLayout notBuyLinear;

    @BindView(R.id.frame)
    FrameLayout frame;
    @BindView(R.id.focus_stud_linear)
    LinearLayout focusStudLinear;  //关注学生

    /**
     * Both fragments sit in the same frame for the life of the screen, and only their visibility
     * changes.
     */
    private HadBuyFragment hadBuyFragment;
    private NotBuyFragment notBuyFragment;
    /**
     * A transaction can be committed only once, so each tab switch begins a new one and overwrites
     * this field.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    /**
     * Sent as the STUDENT_TYPE extra to both screens this one opens; nothing in this class changes
     * it from 1.
     */
    private int studentType = 1;

    @Override
    protected void initView() {
        // Status bar handling runs only on API 21 and up; older devices keep the layout's own
        // sizes.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = getWindow().getDecorView();
            // Lets the layout draw behind the status bar and asks for status bar icons that show
            // on a light background.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // The header is made taller by the status bar height so the bar's content is not
            // covered, e.g. 24 px status bar + 50 dp at density 2 (100 px) = 124 px.
            int statusBarHeight = SizeUtils.getStatusBarHeight(this);

            // The cast needs headerBar and topBar to sit inside a LinearLayout, or it throws
            // ClassCastException.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) headerBar.getLayoutParams();
            layoutParams1.height = statusBarHeight + SizeUtils.dp2px(this,50);
            headerBar.setLayoutParams(layoutParams1);

            // The top margin pushes the title row below the status bar inside the taller header.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBar.getLayoutParams();
            layoutParams.setMargins(0,statusBarHeight,0,0);
            topBar.setLayoutParams(layoutParams);
        }

        title.setText(R.string.my_friend);
        initFragment();
        // The counts arrive later through the callback, so the labels keep their layout text until
        // the reply comes.
        requestStudentCount();
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        hadBuyLinear.setOnClickListener(this);
        notBuyLinear.setOnClickListener(this);
        focusStudLinear.setOnClickListener(this);
        // searchBar is bound lower in the class, with the other views.
        searchBar.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mystudent;
    }

    /**
     * Looks up both fragments by tag first, so a recreated activity reuses the ones the
     * FragmentManager restored and does not stack duplicates in the frame.
     */
    private void initFragment(){
        fragmentManager = getSupportFragmentManager();
        hadBuyFragment = (HadBuyFragment) fragmentManager.findFragmentByTag("had_buy");
        notBuyFragment = (NotBuyFragment) fragmentManager.findFragmentByTag("not_buy");

        // Only missing fragments are added, but show and hide always run, so the first tab is the
        // visible one after every call.
        transaction = fragmentManager.beginTransaction();
        if(hadBuyFragment == null){
            hadBuyFragment = HadBuyFragment.getInstance();
            transaction.add(R.id.frame,hadBuyFragment,"had_buy");
        }
        if(notBuyFragment == null){
            notBuyFragment = NotBuyFragment.getInstance();
            transaction.add(R.id.frame,notBuyFragment,"not_buy");
        }
        transaction.show(hadBuyFragment);
        transaction.hide(notBuyFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.back:finish();break;
            case R.id.had_buy_linear:
                changeSelectLinearState(true);
                break;
            case R.id.not_buy_linear:
                changeSelectLinearState(false);
                break;
            // Both launches pass the same studentType value, so the focus and search screens get
            // the same filter.
            case R.id.focus_stud_linear:
                //我关注的 学生
                intent.setClass(this,FocusStudentActivity.class);
                intent.putExtra("STUDENT_TYPE",studentType);
                startActivity(intent);
                break;
            case R.id.search_bar:
                //搜索
                intent.setClass(this,NewStudentSearchActivity.class);
                intent.putExtra("STUDENT_TYPE",studentType);
                startActivity(intent);
                break;
        }
    }

    @BindView(R.id.search_bar)
    LinearLayout searchBar;


    /**
     * true selects the first tab (its icon, text colour and fragment), and false selects the
     * second; every call sets both tabs, so repeated taps on the same tab change nothing.
     */
    private void changeSelectLinearState(boolean selectState){
        if(selectState){
            hadBuyIv.setImageResource(R.drawable.icon_had_buy_select);
            hadBuyTv.setTextColor(getResources().getColor(R.color.student_linear_text_select_color));

            notBuyIv.setImageResource(R.drawable.icon_not_buy_unselect);
            notBuyTv.setTextColor(getResources().getColor(R.color.student_linear_text_unselect_color));

            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.hide(notBuyFragment);
            transaction.show(hadBuyFragment);
            transaction.commit();
        }else{
            hadBuyIv.setImageResource(R.drawable.icon_had_buy_unselect);
            hadBuyTv.setTextColor(getResources().getColor(R.color.student_linear_text_unselect_color));

            notBuyIv.setImageResource(R.drawable.icon_not_buy_select);
            notBuyTv.setTextColor(getResources().getColor(R.color.student_linear_text_select_color));

            fragmentManager = getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.hide(hadBuyFragment);
            transaction.show(notBuyFragment);
            transaction.commit();
        }
    }

    /**
     * 请求 学生数量
     */
    private void requestStudentCount(){

        String url = "https://api.tutoring.example/user/mystudents/myStudentHome";
        String token = UserInfoManager.getInstance().getToken();
        // Posts with no parameters and only the user token; the callback is the only place the
        // count labels are filled.
        OkHttpUtils.getInstance().sendPost(null, url, token, new XCallBack<MyStudentHomeModel>() {
            @Override
            public void onSuccess(MyStudentHomeModel model) {
                // A reply with no data leaves the labels as they were.
                if(model!=null && model.getData()!=null){
                    MyStudentHomeDataModel homeDataModel = model.getData();
                    // Skips the view updates once the activity is finishing, since the reply can
                    // arrive after the user has left.
                    if(!isFinishing()){
                        myStudentNum.setText(String.valueOf(homeDataModel.getMyStudentCount()));
                        focusStudNum.setText(String.valueOf(homeDataModel.getFollowStudentCount()));

                        // Puts the count in brackets inside the tab label, e.g. a purchase count
                        // of 3 gives the label text followed by (3）.
                        hadBuyTv.setText(String.format("已购买课程(%d）",homeDataModel.getStudentBuyCourseCount()));
                        notBuyTv.setText(String.format("未购买课程(%d）",homeDataModel.getStudentUnBuyCourseCount()));
                    }
                }
            }

            // Network errors and exceptions leave the screen silent; only auth failures and
            // failure codes show a toast.
            @Override
            public void onError(ErrorModel errorModel) {
            }

            @Override
            public void onAuthFailure(MyStudentHomeModel model) {
                ToastUtils.showShort(MyStudentActivity.this.getApplicationContext(),model.getMsg());
            }

            @Override
            public void onFailed(Throwable e) {

            }

            @Override
            public void onFailedCode(String code, String message) {
                ToastUtils.showShort(MyStudentActivity.this.getApplicationContext(),message);
            }
        });
    }
}
