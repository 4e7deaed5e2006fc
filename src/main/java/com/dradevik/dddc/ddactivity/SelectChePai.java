/*
 * Edits a vehicle plate as a one-character prefix in a text view plus up to six typed characters,
 * then returns the joined plate to the caller. onCreate splits any plate passed in the "chepai"
 * extra into those two parts and fills a grid with names from the S_Province table of a local
 * SQLite database. Tapping the prefix toggles the grid, and picking a cell replaces the prefix. A
 * text watcher keeps the typed part uppercase and at most six characters long. The title-bar save
 * button checks that part before returning result code 111 with the combined plate under "chepai".
 */
package com.dradevik.dddc.ddactivity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradevik.dddc.R;
import com.dradevik.dddc.ddadapter.ProvinceAdapter;
import com.dradevik.dddc.ddinterfaces.ConfirmListener;
import com.dradevik.dddc.ddutils.BottomDialogUtil;
import com.dradevik.dddc.ddutils.MySQLiteDatabaseHelper;
import com.dradevik.dddc.ddutils.ToastUtil;
import com.dradevik.dddc.ddutils.Tool;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectChePai extends DdBaseActivity implements View.OnClickListener {
    /**
     * Plate received from the caller, possibly null; its first character becomes the prefix and
     * the rest becomes the editable part.
     */
    private String chepaiString;
    private TextView shorTextView;
    private EditText editText;
    private GridView gv_selectChePai;
    private String[] cityStrings;
    private ProvinceAdapter provinceAdapter;
    RelativeLayout root;
    /**
     * Stays null unless a plate was passed in; initShort compares it with each loaded name to
     * choose the grid position given to the adapter.
     */
    private String province=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectchepai);
        chepaiString=getIntent().getStringExtra("chepai");
        initTitlebar();
        initview();
        // Must follow initview, because it reads province and sets the adapter on gv_selectChePai,
        // and initview assigns both.
        initShort();
    }

    // 处理数据
    private void initview() {

        editText = (EditText) findViewById(R.id.selectchepai_editText);
        shorTextView = (TextView) findViewById(R.id.selectchepai_textview_startchinese);
        gv_selectChePai= (GridView) findViewById(R.id.gv_selectchepai);
        // TextUtils.isEmpty is true for both a missing extra (null) and an empty string, so
        // substring(0, 1) only runs on at least one character; for example, "X12345" gives prefix
        // "X" and text "12345".
        if(!TextUtils.isEmpty(chepaiString)){
            shorTextView.setText(chepaiString.substring(0, 1));
            editText.setText(chepaiString.substring(1));
            province=chepaiString.substring(0, 1);
             editText.setSelection(chepaiString.substring(1).length());

        }

        shorTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the grid between shown and gone, and the soft keyboard is hidden
                // in both cases.
                if(View.GONE==gv_selectChePai.getVisibility()){
                    gv_selectChePai.setVisibility(View.VISIBLE);
                }else{
                    gv_selectChePai.setVisibility(View.GONE);
                }
                Tool.forceHidenSoftKeyboad(SelectChePai.this);
            }
        });
        editText.addTextChangedListener(new TextWatcher() { // 给监听
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String contentString = s.toString();

                matcher=pattern.matcher(contentString);
                // setText inside this callback fires the watcher again, so uppercasing and
                // truncating happen over two passes. For example, "ab12345" contains lowercase, so
                // it is set to "AB12345". The nested call finds no lowercase, cuts the text to
                // "AB1234" and selects 6. Back in the outer call, length 7 > 6 also selects 6,
                // which is valid for the shortened text. The else branch stops the recursion,
                // because text of six or fewer characters is left unchanged.
                if(!TextUtils.isEmpty(contentString)&&matcher.find()){
                    editText.setText(contentString.toUpperCase(Locale.getDefault()));
                    if(contentString.length()>6){
                        editText.setSelection(6);
                    }else{
                        editText.setSelection(contentString.length());
                    }
                }else{
                    if (contentString.length() > 6) {
                        editText.setText(contentString.substring(0, 6));
                        editText.setSelection(6);
                    }
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(gv_selectChePai.getVisibility()==View.VISIBLE){
                    gv_selectChePai.setVisibility(View.GONE);
                }
                // Returning false lets the EditText still receive the touch for focus and cursor
                // placement after the grid is hidden.
                return false;
            }
        });
        root=(RelativeLayout) findViewById(R.id.selectchepai_linearLayout_root);
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden only while the root is shorter than the screen height
                // reported by Tool; any touch on the root also closes the grid, and returning
                // false leaves the event unconsumed.
                if(root.getHeight()<Tool.getScreenHeigh(SelectChePai.this)){
                    Tool.forceHidenSoftKeyboad(SelectChePai.this);
                }
                if(gv_selectChePai.getVisibility()==View.VISIBLE){
                    gv_selectChePai.setVisibility(View.GONE);
                }
                return false;
            }
        });

    }
    @Override
    public void onClick(View v) {
    }

    private Matcher matcher;
    // 检测小写字母，用于自动转为大写
    private Pattern pattern=Pattern.compile("[a-z]+");
    private void initShort() {
        // Names come from column index 2 of S_Province, in cursor order; the array is sized to the
        // row count first, so each row fills one slot.
        MySQLiteDatabaseHelper databaseHelper=new MySQLiteDatabaseHelper("province_city_district.db");
        Cursor cursor=databaseHelper.selectCursor("select * from S_Province", null);
        cityStrings=new String[cursor.getCount()];
        int i=0;
        // Stays 0 when there is no prefilled province or no name equals it, so position 0 is then
        // what ProvinceAdapter receives, the same value later changed through setRedPositon.
        int index=0;
        Tool.dingdingLog("cursor:"+cursor.getCount());
        while(cursor.moveToNext()){
            String name = cursor.getString(2);
            cityStrings[i]=name;
            if(province!=null&&province.equals(name)){
               index=i;
                Tool.dingdingLog("index:"+index);
            }
            i++;
        }
        cursor.close();
        provinceAdapter = new ProvinceAdapter(this, cityStrings,index);
        gv_selectChePai.setAdapter(provinceAdapter);
        gv_selectChePai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid stays open after a pick; the new position goes to the adapter, and
                // notifyDataSetChanged redraws the cells with it.
                shorTextView.setText(cityStrings[position]);
                provinceAdapter.setRedPositon(position);
                provinceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Offers the same cityStrings in a bottom dialog and writes the confirmed first value into the
     * prefix, so initShort must have filled cityStrings first.
     */
    private void initBottomDialog() {
        BottomDialogUtil.getBottomSingelDialog(this, context,cityStrings,
                new ConfirmListener() {
                    @Override
                    public void confirm(String data1, String data2) {
                        shorTextView.setText(data1);
                    }
                });
        BottomDialogUtil.showBottomDialog();
    }

    private void initTitlebar() {
        initTitle("车牌号");
        TextView titleBar = getTextButton();
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setText("保存");
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pattern pattern = Pattern
                        .compile("^[A-Za-z]{1}[A-Za-z0-9]{5}$");
                Matcher matchChinese = pattern.matcher(editText.getText()
                        .toString());
                if (!matchChinese.matches()) {
                    ToastUtil.shortToast(SelectChePai.this, "对不起您输入的车牌号码有误！");
                } else {
                    Intent intent = new Intent();
                    // The saved plate is the prefix text followed by the typed text; callers read
                    // it under "chepai" with result code 111.
                    intent.putExtra("chepai",shorTextView.getText().toString()+editText.getText().toString());
                    setResult(111,intent);
                    finish();

                }
            }
        });
    }
}
