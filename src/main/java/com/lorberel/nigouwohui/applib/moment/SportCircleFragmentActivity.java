/*
 * Hosts the hot, my and nearby circle feeds as three SportCircleAllFragment pages in a ViewPager,
 * with a row of tab buttons. A page's position is also its fragment's type and indexes typeCodes,
 * which keeps the static currentSelectType in step on every tab click or swipe. initData builds
 * the pages only once CircleManager's circle belongs to the logged-in user, and otherwise
 * registers a listener that calls initData again. The camera button starts photo picking (tap) or
 * a text post (long press), and after a successful send the "my circle" page reloads page 1.
 */
package com.lorberel.nigouwohui.applib.moment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorberel.nigouwohui.R;
import com.lorberel.nigouwohui.activites.MyActivity;
import com.lorberel.nigouwohui.applib.photo.PhotoSelecterActivity;
import com.lorberel.nigouwohui.applib.photo.model.PhotoModel;
import com.lorberel.nigouwohui.chat.adapter.MainPagerAdapter;
import com.lorberel.nigouwohui.chat.utils.AppUtils;
import com.lorberel.nigouwohui.chat.utils.LoginManager;
import com.lorberel.nigouwohui.constants.AppConstants;

import java.util.ArrayList;

public class SportCircleFragmentActivity extends MyActivity {

	public static final int POSITION_HOT = 0;
	public static final int POSITION_MY = 1;
	public static final int POSITION_NEAR = 2;
	//热门圈子 我的圈子 附近圈子
	public static String currentSelectType = "1";
	private static final String[] typeCodes = {"2", "1", "3"};
	private static final String[] tabTitles = {"热门圈子", "我的圈子", "附近圈子"};

    private ViewPager pager;
    private Button[] tabButtons;
    private int selectedIndex;
    private ArrayList<Fragment> fragments;
	private RelativeLayout cameraLayout;

	int requestPickPhoto = 1006;
	int requestSend = 1008;
	private ArrayList<PhotoModel> selectedPhotos = new ArrayList<PhotoModel>();

    /**
     * The order must match the fragment positions and typeCodes, because the button index stored
     * as its tag is used for both.
     */
    private int[] tabIds = {R.id.radio_my_creater_button, R.id.radio_my_meet_buttont, R.id.near};
    private int normalColor = 0xFFF2F2F2;
    private int selectedColor = 0xFFDD8802;
    /**
     * Recolours the newly selected tab and the previous one. The guard skips a re-selection of the
     * current page, which would otherwise grey out the tab just coloured.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position != selectedIndex) {
				tabButtons[position].setTextColor(selectedColor);
				tabButtons[selectedIndex].setTextColor(normalColor);
                currentSelectType = typeCodes[position];
                selectedIndex = position;
            }
        }
    };

    @Override
    public void bindView() {
        pager = (ViewPager) findViewById(R.id.meet_pager);
		cameraLayout =  (RelativeLayout) findViewById(R.id.camera);
        tabButtons = new Button[tabIds.length];
        // Each button is tagged with its index, so one shared listener knows which page to open.
        for (int i = 0; i < tabIds.length; i++) {
            tabButtons[i] = (Button) findViewById(tabIds[i]);
            tabButtons[i].setTag(i);
            tabButtons[i].setOnClickListener(tabClickListener);
        }
    }

    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int index = (Integer) v.getTag();
            currentSelectType = typeCodes[index];
            // Moving the pager fires pageChangeListener, which recolours the tabs and updates
            // selectedIndex.
            pager.setCurrentItem(index);
        }
    };

	@Override
	public void click(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.init(R.layout.activity_meet_main);
	}

    @Override
    public void initData() {
        // The pages and their rows act as the logged-in user, whose circle the caller has only started
        // to load: they are built once it is in.
        if (!String.valueOf(LoginManager.getInstance().getUser().getUserId()).equals(CircleManager.getInstance().getCircle().get_userid())) {
            // Each failed check registers a new listener, and initData runs again on success. On
            // error only a toast appears and the pages stay unbuilt.
            CircleManager.getInstance().setListener(new CircleManager.CircleListener() {
                @Override
                public void onSuccess(String json) {
                    if (!isFinishing()) {
                        initData();
                    }
                }

                @Override
                public void onError(String message) {
                    AppUtils.showToast(mContext, message);
                }
            });
            return;
        }
        selectedIndex = 0;
        currentSelectType = typeCodes[0];//选择第一个
		tabButtons[0].setTextColor(selectedColor);
		fragments = new ArrayList<Fragment>();
		SportCircleAllFragment circleActivity;
        for (int i = 0; i < tabTitles.length; i++) {
			circleActivity = new SportCircleAllFragment();
			// The type equals the position, so page i loads pageUrls[i] in its fragment.
			circleActivity.setType(i);
            fragments.add(circleActivity);
        }
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        // With a limit of 3 and 3 pages, every fragment is kept alive, so each one builds its
        // views and loads its first page only once.
        pager.setOffscreenPageLimit(tabIds.length);
        pager.setOnPageChangeListener(pageChangeListener);

		cameraLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, PhotoSelecterActivity.class);
				// AppConstants.pageSize is passed as the maximum number of photos that can be
				// picked.
				intent.putExtra("key_max", AppConstants.pageSize);
				startActivityForResult(intent, requestPickPhoto);
			}
		});
		cameraLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				Intent intent = new Intent();
				intent.setClass(SportCircleFragmentActivity.this, SendTextFriendCircleActivity.class);
				startActivityForResult(intent, requestSend);
				return true;
			}
		});
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picked photos are forwarded in a Bundle to the send screen under requestSend, so its
		// result comes back to the reload branch below.
		if (requestCode == requestPickPhoto && resultCode == RESULT_OK) {
			if (data == null) {
				return;
			}
			selectedPhotos = (ArrayList<PhotoModel>) data.getSerializableExtra("photos");
			if (selectedPhotos != null && selectedPhotos.size()>0) {
				Intent sendIntent = new Intent();

				Bundle bundle = new Bundle();
				bundle.putSerializable("photos", selectedPhotos);
				sendIntent.putExtras(bundle);
				//传递得到的图片过去
				startActivityForResult(sendIntent.setClass(SportCircleFragmentActivity.this, SendFriendCircleActivity.class), requestSend);
			}


		}
		// Reloads the fragment at position 1, the type 1 feed. This relies on initData having
		// built the fragments list.
		if (requestCode == requestSend && resultCode == RESULT_OK) {
			//重新加载第一页数据
			((SportCircleAllFragment) (fragments.get(1))).loadPage(1);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
