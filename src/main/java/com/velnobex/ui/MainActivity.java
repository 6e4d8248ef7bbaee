/*
 * Hosts a bottom bar of four tabs over one container, with each tab backed by a fragment at index
 * 0 to 3 of the fragments array. A tap on a tab layout goes through onClick to main, statement,
 * information or more. Each of these calls changeView to hide the previous fragment and add or
 * show the chosen one. It then calls defaultView to grey every tab before highlighting its own.
 * lastSelectedPosition is the shared state: changeView reads and updates it, onSaveInstanceState
 * stores it, and onCreate reads it back to reselect the tab. The add button opens another screen
 * for a result, after which the first tab's fragment refreshes its adapter.
 */
package com.velnobex.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.velnobex.Constants;
import com.velnobex.R;
import com.velnobex.ui.information.InformationFragment;
import com.velnobex.ui.main.MainFragment;
import com.velnobex.ui.more.MoreFragment;
import com.velnobex.ui.statement.StatementFragment;
import com.velnobex.utils.SPUtil;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private final static String TAG = MainActivity.class.getSimpleName();
    private LinearLayout lyMain, lyStatement, lyInformation, lyMore;
    private ImageView ivMain, ivStatement, ivInformation, ivMore, ivAdd;
    private TextView tvMain, tvStatement, tvInformation, tvMore;
    /**
     * Indexed by tab position: 0 main, 1 statement, 2 information, 3 more. This order must match
     * the switch in onCreate and the position each tab method passes to changeView.
     */
    private Fragment[] fragments;
    private MainFragment mainFragment;
    private StatementFragment statementFragment;
    private InformationFragment informationFragment;
    private MoreFragment moreFragment;
    /**
     * Index into fragments of the tab now shown. It starts at 0 because onDefault adds
     * mainFragment first.
     */
    private int lastSelectedPosition = 0;
    private boolean isState = false;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. At 0 the difference
     * to the current time always exceeds 2000, so the first press only shows the toast.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view with findViewById.
        setContentView(R.layout.activity_main);
        isState = SPUtil.get(this, "Main_State", false);
        init();
        // On recreation the fragment manager has restored the tabs that were shown before; they
        // are taken up again, so changeView switches between them instead of adding new ones.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) mainFragment = (MainFragment) f;
            else if (f instanceof StatementFragment) statementFragment = (StatementFragment) f;
            else if (f instanceof InformationFragment) informationFragment = (InformationFragment) f;
            else if (f instanceof MoreFragment) moreFragment = (MoreFragment) f;
        }
        // Any tab not restored gets a fresh instance, which changeView adds to the container the
        // first time that tab is selected.
        if (mainFragment == null)
            mainFragment = new MainFragment();
        if (statementFragment == null)
            statementFragment = new StatementFragment();
        if (informationFragment == null)
            informationFragment = new InformationFragment();
        if (moreFragment == null)
            moreFragment = new MoreFragment();
        fragments = new Fragment[]{mainFragment, statementFragment, informationFragment, moreFragment};
        // On a fresh start only mainFragment is added, which matches lastSelectedPosition 0.
        if (savedInstanceState == null)
            onDefault();
        else {
            // The restored fragments keep their shown or hidden state; changeView adds the others
            // on their first selection.
            lastSelectedPosition = savedInstanceState.getInt("lastSelect");
            // lastSelectedPosition already equals the saved position, so changeView commits no
            // transaction here and each call only restores the tab highlight. Any value other than
            // 0, 1 or 2 falls to the fourth tab.
            switch (lastSelectedPosition) {
                case 0:
                    main();
                    break;
                case 1:
                    statement();
                    break;
                case 2:
                    information();
                    break;
                default:
                    more();
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate so the same tab is highlighted after the activity is recreated.
        outState.putInt("lastSelect", lastSelectedPosition);
        super.onSaveInstanceState(outState);
    }

    private void init() {
        lyMain = (LinearLayout) findViewById(R.id.lyMain);
        lyStatement = (LinearLayout) findViewById(R.id.lyMain_statement);
        lyInformation = (LinearLayout) findViewById(R.id.lyMain_information);
        lyMore = (LinearLayout) findViewById(R.id.lyMain_more);
        ivMain = (ImageView) findViewById(R.id.ivMain);
        ivStatement = (ImageView) findViewById(R.id.ivMain_statement);
        ivInformation = (ImageView) findViewById(R.id.ivMain_information);
        ivMore = (ImageView) findViewById(R.id.ivMain_more);
        ivAdd = (ImageView) findViewById(R.id.ivMain_Add);
        tvMain = (TextView) findViewById(R.id.tvMain);
        tvStatement = (TextView) findViewById(R.id.tvMain_statement);
        tvInformation = (TextView) findViewById(R.id.tvMain_information);
        tvMore = (TextView) findViewById(R.id.tvMain_more);
        initPermission();
        lyMain.setOnClickListener(this);
        lyStatement.setOnClickListener(this);
        lyInformation.setOnClickListener(this);
        lyMore.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
    }

    /**
     * Asks for storage access only when neither write nor read access is granted. If the system
     * reports that a rationale should be shown, a Snackbar waits for the confirm tap before
     * requesting. Otherwise the request goes out at once. Both paths use request code 0 and only
     * request on API 16 or higher.
     */
    private void initPermission() {
        //申请权限
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // Anchored on ivAdd, so init must look up ivAdd before it calls this method.
                // LENGTH_INDEFINITE keeps the bar until its action is tapped or it is dismissed.
                Snackbar.make(ivAdd, "上传头像需要获得存储卡权限", Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.Confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    ActivityCompat.requestPermissions(MainActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 0x00);
                                }
                            }
                        }).show();
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}, 0x00);
                }
            }
        }
    }

    private void onDefault() {
        getSupportFragmentManager().beginTransaction().add(R.id.flMain, mainFragment).commit();
    }

    private void onReplace() {
        getSupportFragmentManager().beginTransaction().replace(R.id.flMain, mainFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // The add button starts AddTopActivity with flag "add" and request code 100, and its
        // return arrives in onActivityResult. The four tab layouts each select their tab.
        switch (v.getId()) {
            case R.id.ivMain_Add:
                Intent intent = new Intent(this, AddTopActivity.class);
                intent.putExtra("flag", "add");
                startActivityForResult(intent, 100);
                break;
            case R.id.lyMain:
                main();
                break;
            case R.id.lyMain_information:
                information();
                break;
            case R.id.lyMain_more:
                more();
                break;
            case R.id.lyMain_statement:
                statement();
                break;
        }
    }

    /**
     * Order matters: defaultView resets all four tabs to grey, so this tab's icon and color must
     * be set after it or the highlight would be wiped. The other three tab methods follow the same
     * order.
     */
    private void main() {
        changeView(0);
        defaultView();
        ivMain.setImageResource(R.mipmap.main_select);
        tvMain.setTextColor(Constants.SELECT_THEME_COLOR);
    }

    private void statement() {
        changeView(1);
        defaultView();
        ivStatement.setImageResource(R.mipmap.main_favorable_select);
        tvStatement.setTextColor(Constants.SELECT_THEME_COLOR);
    }

    private void information() {
        changeView(2);
        defaultView();
        ivInformation.setImageResource(R.mipmap.main_window_select);
        tvInformation.setTextColor(Constants.SELECT_THEME_COLOR);
    }

    private void more() {
        changeView(3);
        defaultView();
        ivMore.setImageResource(R.mipmap.main_my_select);
        tvMore.setTextColor(Constants.SELECT_THEME_COLOR);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A second back press within 2000 ms of the toast finishes the activity. Otherwise the
        // toast shows again and the window restarts. Example: presses at 5000 and 6500 ms exit,
        // while presses at 5000 and 7500 ms only show the toast twice. Returning true skips the
        // default back handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request or result code, including a cancelled screen, makes the first tab refresh
        // its adapter.
        if (null != mainFragment)
            mainFragment.notifyAdapter();
    }


    /**
     * Puts every tab into its unselected icon and grey text, so the caller only needs to highlight
     * one tab afterwards.
     */
    private void defaultView() {
        ivMain.setImageResource(R.mipmap.main_normal);
        ivStatement.setImageResource(R.mipmap.main_favorable_normal);
        ivInformation.setImageResource(R.mipmap.main_window_normal);
        ivMore.setImageResource(R.mipmap.main_my_normal);
        tvMain.setTextColor(getResources().getColor(R.color.text_gray));
        tvStatement.setTextColor(getResources().getColor(R.color.text_gray));
        tvInformation.setTextColor(getResources().getColor(R.color.text_gray));
        tvMore.setTextColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Hides the current fragment, then adds the target the first time it is used or shows it if it
     * is already added, all in one transaction put on the back stack. Example: moving from 0 to 2
     * the first time hides mainFragment and adds informationFragment; returning to 0 hides it and
     * shows mainFragment again. Selecting the tab already shown commits nothing.
     */
    private void changeView(int position) {
        if (lastSelectedPosition != position) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[lastSelectedPosition]);
            if (!fragments[position].isAdded()) {
                trx.add(R.id.flMain, fragments[position]);
            } else {
                trx.show(fragments[position]);
            }
            trx.addToBackStack(null);
            trx.commit();
        }
        // Updated even when no transaction ran, so the next switch hides the right fragment.
        lastSelectedPosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Starts the analytics session for this screen; onPause closes it.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
        MobclickAgent.onPause(this);
    }
}
