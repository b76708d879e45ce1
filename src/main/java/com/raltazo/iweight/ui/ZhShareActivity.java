/*
 * Builds a one-screen report for one user of the logged-in account and shares it as an image.
 * onCreate looks the user up by the name in the intent and the address saved in preferences. It
 * fills the user line, body type, body index and fat level from that user's latest fat data
 * through DataUtils, then adds one text line per parameter item. The share button draws the report
 * layout into a bitmap, writes it as a PNG to the cache and offers it to other apps through
 * FileProvider with read permission.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.FatData;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.net.aicare.GetMoreFatData;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.ChildItem;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.BaseActivity;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The latest report of the user named by SHARE_USER_NAME: body type, body index, fat level and
 * every figure, shared as a picture through the system share sheet.
 */
public class ZhShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActTitle(R.string.share);
        // The logged-in address, or an empty string when none is stored.
        String email = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        UserInfo user = new UserInfosSQLiteDAO().queryCurrentUser(getIntent().getStringExtra("SHARE_USER_NAME"), email, true);
        FatData fatData = user.getFatData();
        // A weight of zero or less means no measurement yet: the user line then shows only the
        // name, without date and time, and the fat level becomes -1.
        boolean weighed = fatData.getWeight() > 0;

        ((TextView) findViewById(R.id.tv_share_user)).setText(weighed ? user.getName() + "  " + fatData.getDate() + " " + fatData.getTime() : user.getName());
        // The body type is derived from the stored figures whether or not the user was weighed.
        // The body index that follows shows the placeholder string unless BMI is above zero.
        int bodyType = DataUtils.getBodyType(user.getAge(), user.getSex(), fatData.getBfr(), fatData.getRom());
        ((TextView) findViewById(R.id.tv_share_body_type)).setText(getString(R.string.body_type,
                DataUtils.getDataState(this, R.array.share_body_type, bodyType)));
        ((TextView) findViewById(R.id.tv_share_body_index)).setText(getString(R.string.body_index,
                fatData.getBmi() > 0 ? DataUtils.getBodyIndex(fatData.getBmi()) : getString(R.string.zanwu)));
        // GetMoreFatData takes sex, height, the weight converted to kg by DataUtils.getKgWeight,
        // body fat rate and the rom and pp figures. Its fat level is mapped to a state index. An
        // unweighed user gets -1, which is passed to getDataState like any other state.
        int fatLevel = weighed ? DataUtils.getFatLevelState(GetMoreFatData.getMoreFatData(user.getSex(),
                user.getHeight(), DataUtils.getKgWeight(fatData), fatData.getBfr(), fatData.getRom(), fatData.getPp()).getFatLevel()) : -1;
        ((TextView) findViewById(R.id.tv_share_fat_level)).setText(getString(R.string.fat_level,
                DataUtils.getDataState(this, R.array.fatLevel_hint, fatLevel)));

        // One plain TextView per item, in the order getParamItems returns them, each reading
        // "title: value unit" followed by its state.
        LinearLayout items = findViewById(R.id.ll_share_items);
        for (ChildItem item : DataUtils.getParamItems(fatData, user, this)) {
            TextView textView = new TextView(this);
            textView.setText(getString(item.getTitle()) + ": " + item.getValue() + " " + item.getUnit()
                    + "  " + DataUtils.getDataState(this, item));
            items.addView(textView);
        }
        // The view drawn for sharing is the report container, looked up when the button is
        // clicked.
        findViewById(R.id.btn_share).setOnClickListener(v -> share(findViewById(R.id.ll_share_report)));
    }

    @Override
    protected View initHeaderLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return null;
    }

    @Override
    protected View initContentLayout(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return layoutInflater.inflate(R.layout.activity_zh_share, viewGroup, false);
    }

    /**
     * Draws the report into a PNG in the cache and hands it to the share sheet.
     */
    private void share(View report) {
        // createBitmap throws on a zero width or height, so the report must have been laid out; it
        // is drawn as it appears on screen at that moment.
        Bitmap bitmap = Bitmap.createBitmap(report.getWidth(), report.getHeight(), Bitmap.Config.ARGB_8888);
        report.draw(new Canvas(bitmap));
        // One fixed file name, so each share overwrites the previous image.
        File file = new File(getCacheDir(), "share/report.png");
        // Creates the share folder if needed; if the file still cannot be opened, the IOException
        // below ends the share without showing a chooser.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority is the package name plus ".fileprovider", which must match a declared
        // FileProvider whose paths cover cache/share, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without holding any storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }
}
