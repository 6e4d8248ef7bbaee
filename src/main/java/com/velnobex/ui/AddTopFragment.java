/*
 * Shows one page of category tiles for a type in a four-column grid, highlights the chosen tile,
 * and lets the user add, rename or delete custom categories stored through the pay or income info
 * helpers. newInstance packs the arguments, onCreate reads them back, and onCreateView builds the
 * grid and its click handling. A tap either selects a tile and reports it with mFlag to the host,
 * or opens the name dialog. The dialog validates the name, then shortEdit or longEdit changes the
 * shared addAccounts list and rebuilds the mParam flags, which the adapter reads by position when
 * binding. The host activity must implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.velnobex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnobex.R;
import com.velnobex.db.AddAccountIncomeInfo;
import com.velnobex.db.AddAccountPayInfo;
import com.velnobex.model.AccountCustom;
import com.velnobex.model.AddAccount;
import com.velnobex.ui.main.AccountConstants;
import com.velnobex.utils.ToastUtil;
import com.velnobex.utils.adapter.CommonAdapter;
import com.velnobex.utils.adapter.MultiItemTypeAdapter;
import com.velnobex.utils.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddTopFragment extends Fragment {

    private static final String ARG_PARAM = "param";
    private static final String ARG_FLAG = "flag";
    private static final String ARG_TYPE = "type";
    private static final String ARG_ADD = "addAccount";
    /**
     * One selection flag per tile position; convert indexes it by position, so it needs at least
     * as many entries as addAccounts has tiles.
     */
    private boolean mParam[];
    /**
     * Flag handed back unchanged to the listener with each selection and to onDeleteFragment.
     */
    private int mFlag;
    /**
     * "支出" selects the pay table and pay presets; any other value uses the income ones.
     */
    private String type;
    private AddTopAdapter adapter;
    /**
     * Tile list shared with the adapter and changed in place by the dialog helpers.
     */
    private ArrayList<AddAccount> addAccounts;
    private RecyclerView recyclerView;
    private AddAccountPayInfo payInfo;
    private AddAccountIncomeInfo incomeInfo;

    private OnFragmentInteractionListener mListener;

    public AddTopFragment() {
    }

    /**
     * The values go into the argument Bundle under the ARG_ keys, which onCreate reads back, so
     * the list must hold parcelable AddAccount items.
     */
    public static AddTopFragment newInstance(String type, int flag, boolean[] param,ArrayList<AddAccount> addAccounts) {
        AddTopFragment fragment = new AddTopFragment();
        Bundle args = new Bundle();
        args.putBooleanArray(ARG_PARAM, param);
        args.putInt(ARG_FLAG, flag);
        args.putString(ARG_TYPE,type);
        args.putParcelableArrayList(ARG_ADD,addAccounts);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when present, under the same keys newInstance used.
        if (getArguments() != null) {
            mParam = getArguments().getBooleanArray(ARG_PARAM);
            mFlag = getArguments().getInt(ARG_FLAG);
            type = getArguments().getString(ARG_TYPE);
            addAccounts = getArguments().getParcelableArrayList(ARG_ADD);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_top, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvAdd_top);
        // Both helpers are created here, before any click can reach showName or the edit helpers
        // that use them.
        payInfo = new AddAccountPayInfo(getActivity());
        incomeInfo = new AddAccountIncomeInfo(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false));
        adapter = new AddTopAdapter(getActivity(),R.layout.simple_add_account_item,addAccounts);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<AddAccount>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, AddAccount o, int position) {
                // A tile whose content is "添加" with icon account19 is the placeholder for a new
                // category and opens the dialog in mode 0; every other tap selects that tile.
                if(o.getContent().equals("添加")&&o.getImage1()== R.mipmap.account19){
                    showName(position,0,o);
                }else{
                    // Only the tapped position becomes true; for example tapping position 2 of
                    // eight tiles leaves just mParam[2] set. The grid is redrawn, and then the
                    // tile and mFlag go to the listener.
                    for(int i=0;i<mParam.length;i++){
                        if(i==position){
                            mParam[i] = true;
                        }else{
                            mParam[i] = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    onButtonPressed(o, mFlag);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, AddAccount o, int position) {
                // Only custom tiles, marked by icon account20, open the edit dialog on a long
                // press.
                if(o.getImage1()==R.mipmap.account20) {
                    showName(position, 1, o);
                }
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }
    /**
     * mode 0 creates a category at the placeholder position, and mode 1 edits or deletes the custom
     * item o.
     */
    private void showName(final int position, final int mode, final AddAccount o) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(mode==0?"自定义类别":"修改类别");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_edit, null, false);
        builder.setView(view);
        final EditText edit = (EditText) view.findViewById(R.id.vEdit);
        // Mode 0 prefills "自定义" and mode 1 the current name; the cursor is then moved to the end
        // of the text.
        edit.setText(mode==0?"自定义":o.getContent());
        edit.setSelection(edit.getText().length());
        builder.setNegativeButton(R.string.Cancel, null);
        // The delete button exists only when editing an existing custom tile.
        if(mode==1){
            builder.setNeutralButton("删除", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The tile is removed from the list and its row is deleted by the tile's id;
                    // the two steps are independent, so their order differs between branches
                    // without effect.
                    if(type.equals("支出")) {
                        addAccounts.remove(position);
                        payInfo.deleteTable(o.getId());
                    }else{
                        incomeInfo.deleteTable(o.getId());
                        addAccounts.remove(position);

                    }
                    // Flags are rebuilt at the new size with only the first tile selected; for
                    // example seven remaining tiles give mParam[0] true and the rest false.
                    // onDeleteFragment gets mFlag before the grid redraws.
                    mParam=new boolean[addAccounts.size()];
                    for(int f=0;f<addAccounts.size();f++) {
                        mParam[f]=f==0;
                    }
                    mListener.onDeleteFragment(mFlag);
                    adapter.setmDatas(addAccounts);
                    adapter.notifyDataSetChanged();
                }
            });
        }
        builder.setPositiveButton(R.string.Confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                /**
                 * 有以下情况，
                 * 1、判断长度是否在1~4之间
                 * 2、判断name是否与数据库里的重复
                 * 3、判断是否与预设的重复
                 */
                boolean repeated=false;
                // length counts characters, so names of 1 to 4 characters pass; a 5-character name
                // gets the length toast, and "其它" is refused separately.
                if (edit.length() >= 1 && edit.length() < 5) {
                    if(edit.getText().toString().equals("其它")){
                        ToastUtil.showShort(getActivity(), "请输入非\"其它\"的名称");
                    }else{
                        ArrayList<AccountCustom> customs;
                        // A name counts as repeated if it matches any preset top name of this type
                        // or any saved custom title.
                        if (type.equals("支出")) {
                            customs = payInfo.getAccountCustom();
                            String tops[]=AccountConstants.getAccountTopPay();
                            for(String top: tops){
                                if(top.equals(edit.getText().toString()))
                                    repeated=true;
                            }
                        } else {
                            customs = incomeInfo.getAccountCustom();
                            String tops[]=AccountConstants.getAccountTopIncome();
                            for(String top: tops){
                                if(top.equals(edit.getText().toString()))
                                    repeated=true;
                            }
                        }
                        for (AccountCustom custom : customs) {
                            if (custom.getTitle().equals(edit.getText().toString()))
                                repeated = true;
                        }
                        // Mode 0 creates a new category at the placeholder, and mode 1 renames the
                        // row with the tile's id.
                        if (repeated == false) {
                            if (mode == 0)
                                shortEdit(edit, position);
                            else
                                longEdit(edit, position, o.getId());
                        } else {
                            ToastUtil.showShort(getActivity(), "不可输入重复的名称");
                        }
                    }
                } else {
                    ToastUtil.showShort(getActivity(), "请输入1 ~ 4 大小之间的中英文");
                }
            }
        });
        builder.setCancelable(true);
        builder.show();
    }
    /**
     * Renames the saved row id, puts a new tile with the same id, the custom icon and the type's
     * selected icon at position, and selects only that tile. Unlike shortEdit it sends nothing to
     * the listener.
     */
    private void longEdit(EditText edit,int position,int id){
        AddAccount addAccount = new AddAccount();
        AccountCustom custom=new AccountCustom();
        custom.setTitle(edit.getText().toString());
        if(type.equals("支出"))
            payInfo.updateData(custom,id);
        else {
            incomeInfo.updateData(custom,id);
        }
        addAccount.setId(id);
        addAccount.setContent(edit.getText().toString());
        addAccount.setImage1(R.mipmap.account20);
        addAccount.setImage2(type.equals("支出")?R.mipmap.pay_sel_2_10:R.mipmap.income_sel_1_5);
        addAccounts.set(position,addAccount);
        mParam=new boolean[addAccounts.size()];
        for(int z=0;z<addAccounts.size();z++) {
            mParam[z]=z==position;
        }

        adapter.setmDatas(addAccounts);
        adapter.notifyDataSetChanged();
    }
    /**
     * Turns the placeholder at position into the new category. Below eight tiles a fresh
     * placeholder is appended first, so the page keeps an add tile; at eight, onNewFragment is
     * called instead. For example, six tiles with the placeholder at 5 become seven, with the new
     * name at 5 and a placeholder at 6.
     */
    private void shortEdit(EditText edit,int position){
        if (type.equals("支出")) {
            if(addAccounts.size()<8) {
                AddAccount addAccount = new AddAccount();
                addAccount.setContent("添加");
                addAccount.setImage1(R.mipmap.account19);
                addAccount.setImage2(R.mipmap.account19);
                addAccounts.add(addAccount);
            }else{
                mListener.onNewFragment();
            }
            AddAccount addAccount = new AddAccount();
            addAccount.setContent(edit.getText().toString());
            addAccount.setImage1(R.mipmap.account20);
            addAccount.setImage2(R.mipmap.pay_sel_2_10);
            // The tile is placed before its id is set, which works because the list holds this
            // same object.
            addAccounts.set(position,addAccount);
            AccountCustom custom=new AccountCustom();
            custom.setTitle(edit.getText().toString());
            // The new row's id lets the tile be renamed or deleted.
            addAccount.setId((int) payInfo.saveData(custom));

        } else {
            if(addAccounts.size()<8) {
                AddAccount addAccount = new AddAccount();
                addAccount.setContent("添加");
                addAccount.setImage1(R.mipmap.account19);
                addAccount.setImage2(R.mipmap.account19);
                addAccounts.add(addAccount);
            }else{
                mListener.onNewFragment();
            }
            AccountCustom custom=new AccountCustom();
            custom.setTitle(edit.getText().toString());
            AddAccount addAccount = new AddAccount();
            addAccount.setContent(edit.getText().toString());
            addAccount.setImage1(R.mipmap.account20);
            addAccount.setImage2(R.mipmap.income_sel_1_5);
            // The id returned by saveData is cast to int and stored on the tile, which longEdit
            // and delete later pass back to the table.
            addAccount.setId((int) incomeInfo.saveData(custom));
            addAccounts.set(position,addAccount);
        }
        // Flags are rebuilt for the new size so only the new tile is selected, and that tile and
        // mFlag are then reported to the listener.
        mParam=new boolean[addAccounts.size()];
        for(int z=0;z<addAccounts.size();z++) {
            mParam[z]=z==position;
        }

        mListener.onFragmentInteraction(addAccounts.get(position),mFlag);
        adapter.setmDatas(addAccounts);
        adapter.notifyDataSetChanged();
    }
    private class AddTopAdapter extends CommonAdapter<AddAccount> {

        AddTopAdapter(Context context, int layoutId, List<AddAccount> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, AddAccount addAccount, int position) {
            ImageView icon = holder.getView(R.id.ivSimple_icon);
            icon.setImageResource(addAccount.getImage1());
            // Selected tiles show image2 and others image1; an id of 0 falls back to the
            // transparent colour.
            if (mParam[position]) {
                icon.setImageResource(addAccount.getImage2() != 0 ? addAccount.getImage2() : R.color.transparent);
            } else {
                icon.setImageResource(addAccount.getImage1() != 0 ? addAccount.getImage1() : R.color.transparent);
            }
            holder.setText(R.id.tvSimple_title, addAccount.getContent());
        }
    }

    /**
     * Replaces type, flag and list and clears selection with eight false flags; the adapter is
     * refreshed only once onCreateView has created it.
     */
    public void notifyAdapter(String type,int flag,ArrayList<AddAccount> addAccounts) {
        mParam=new boolean[]{false, false, false, false, false, false, false, false};
        this.type = type;
        mFlag = flag;
        this.addAccounts = addAccounts;
        if(adapter!=null) {
            adapter.setmDatas(addAccounts);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Clears the selection to eight false flags without changing the tiles.
     */
    public void notifyAdapter() {
        mParam=new boolean[]{false, false, false, false, false, false, false, false};
        if(adapter!=null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards the selection only while a listener is attached.
     */
    public void onButtonPressed(AddAccount param, int flag) {
        if (mListener != null) {
            mListener.onFragmentInteraction(param, flag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context itself must be the listener; any other host fails fast with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so onButtonPressed stops forwarding.
        mListener = null;
    }

    /**
     * Receives tile selections, requests for a new page when a page already holds eight tiles, and
     * the flag of a page whose tile was deleted.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(AddAccount param, int flag);
        void onNewFragment();
        void onDeleteFragment(int position);
    }
}
