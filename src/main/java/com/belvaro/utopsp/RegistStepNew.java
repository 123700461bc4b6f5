package com.belvaro.utopsp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.config.AppRoles;
import com.belvaro.utopsp.util.Util;

/**
 * 注册步骤
 */
public class RegistStepNew extends BaseActivity implements View.OnClickListener {
    private ImageView mimageView_back;
    private TextView _txt_title;
    private Button _btn_submit;
    /**
     * Passed through unchanged to RegistStepOne, where 0 means registration and any other value
     * means password reset.
     */
    private int isRegist = 0;
    /**
     * "-1" means no role chosen yet; toRegisteStep1 refuses to continue until an image is tapped.
     */
    private String roleId = "-1";

    private ImageView imgView_sjs;
    private ImageView imgView_gz;
    private ImageView imgView_jl;
    private ImageView imgVie_cls;
    /**
     * Index of the highlighted image: 0 sjs, 1 gz, 2 jl, 3 cls, and -1 for none.
     */
    private int curItem = -1;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe_step_new);
        isRegist = getIntent().getIntExtra("isRegist", 0);
        initView();
        UILApplication.getInstance().addActivity(this);
    }

    private void initView() {
        _txt_title = (TextView) this.findViewById(R.id.txt_title);
        _txt_title.setText(getStringsValue(R.string.txt_choice_role));
        mimageView_back = (ImageView) this.findViewById(R.id.imageView_back);
        mimageView_back.setOnClickListener(this);
        imgView_sjs = (ImageView) this.findViewById(R.id.imgView_sjs);
        imgView_gz = (ImageView) this.findViewById(R.id.imgView_gz);
        imgView_jl = (ImageView) this.findViewById(R.id.imgView_jl);
        imgVie_cls = (ImageView) this.findViewById(R.id.imgView_cls);
        imgView_sjs.setOnClickListener(this);
        imgView_gz.setOnClickListener(this);
        imgView_jl.setOnClickListener(this);
        imgVie_cls.setOnClickListener(this);
        _btn_submit = (Button) findViewById(R.id.btn_submit);
        _btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                //返回按钮
                this.finish();
                break;
            case R.id.btn_submit:
                //点击提交按钮
                toRegisteStep1();
                break;
            // Role ids do not follow image order: sjs is R_DESIGNER_TYPE, gz is R_FOREMAN_TYPE,
            // jl is R_SUPERVISOR_TYPE, cls is R_SHOP_TYPE.
            // Each case must pair the right id with the right changeItem index.
            case R.id.imgView_sjs:
                roleId = AppRoles.R_DESIGNER_TYPE;
                changeItem(0);
                break;
            case R.id.imgView_jl:
                roleId = AppRoles.R_SUPERVISOR_TYPE;
                changeItem(2);
                break;
            case R.id.imgView_gz:
                roleId = AppRoles.R_FOREMAN_TYPE;
                changeItem(1);
                break;
            case R.id.imgView_cls:
                roleId = AppRoles.R_SHOP_TYPE;
                changeItem(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Tapping the already highlighted image does nothing, so its animation is not restarted.
     * Otherwise the chosen image gets the selected icon and an animated background, and the other
     * three get their normal icons and no background. setBackground needs API 16, which is why the
     * lint check is suppressed.
     */
    @SuppressLint("NewApi")
    public void changeItem(int item) {
        switch (item) {
            case 0:
                if (curItem != 0) {
                    curItem = 0;
                    //修改设计师图片
                    imgView_sjs.setImageResource(R.drawable.ic_sheji2x);

                    imgView_sjs.setBackground(getResources().getDrawable(
                            R.drawable.right_left_animation));

                    // The cast holds only while right_left_animation is an animation-list
                    // drawable. It must follow setBackground so the new drawable is the one
                    // started.
                    AnimationDrawable animationDrawable_sjs = (AnimationDrawable) imgView_sjs
                            .getBackground();

                    animationDrawable_sjs.start();

                    imgView_gz.setImageResource(R.drawable.ic_gongzhang12x);
                    imgView_jl.setImageResource(R.drawable.ic_jianli12x);
                    imgVie_cls.setImageResource(R.drawable.ic_cailiao12x);
                    imgView_gz.setBackground(null);
                    imgView_jl.setBackground(null);
                    imgVie_cls.setBackground(null);

                }
                break;
            case 1:
                if (curItem != 1) {
                    curItem = 1;
                    //修改工长边框

                    imgView_sjs.setImageResource(R.drawable.ic_sheji12x);
                    imgView_gz.setImageResource(R.drawable.ic_gongzhang2x);

                    imgView_gz.setBackground(getResources().getDrawable(
                            R.drawable.right_left_animation));
                    AnimationDrawable animationDrawable_gz = (AnimationDrawable) imgView_gz
                            .getBackground();
                    animationDrawable_gz.start();

                    imgView_jl.setImageResource(R.drawable.ic_jianli12x);
                    imgVie_cls.setImageResource(R.drawable.ic_cailiao12x);
                    imgView_sjs.setBackground(null);
                    imgView_jl.setBackground(null);
                    imgVie_cls.setBackground(null);
                }
                break;
            case 2:
                if (curItem != 2) {
                    curItem = 2;
                    //修改独立监理工程师边框
                    imgView_sjs.setImageResource(R.drawable.ic_sheji12x);
                    imgView_gz.setImageResource(R.drawable.ic_gongzhang12x);
                    imgView_jl.setImageResource(R.drawable.ic_jianli2x);
                    imgView_jl.setBackground(getResources().getDrawable(
                            R.drawable.right_left_animation));
                    AnimationDrawable animationDrawable_jl = (AnimationDrawable) imgView_jl
                            .getBackground();
                    animationDrawable_jl.start();
                    imgVie_cls.setImageResource(R.drawable.ic_cailiao12x);
                    imgView_sjs.setBackground(null);
                    imgView_gz.setBackground(null);
                    imgVie_cls.setBackground(null);
                }
                break;
            case 3:
                if (curItem != 3) {
                    curItem = 3;
                    //修改材料边框

                    imgView_sjs.setImageResource(R.drawable.ic_sheji12x);
                    imgView_gz.setImageResource(R.drawable.ic_gongzhang12x);
                    imgView_jl.setImageResource(R.drawable.ic_jianli12x);
                    imgVie_cls.setImageResource(R.drawable.ic_cailiao2x);
                    imgVie_cls.setBackground(getResources().getDrawable(
                            R.drawable.right_left_animation));
                    AnimationDrawable animationDrawable_cls = (AnimationDrawable) imgVie_cls
                            .getBackground();
                    animationDrawable_cls.start();
                    imgView_sjs.setBackground(null);
                    imgView_gz.setBackground(null);
                    imgView_jl.setBackground(null);

                }
                break;

            default:
                break;
        }
    }

    /**
     * 下一步
     */
    private void toRegisteStep1() {
        if (!roleId.equals("-1")) {
            Intent intent = new Intent();
            intent.setClass(this, RegistStepOne.class);
            intent.putExtra("isRegist", isRegist);
            intent.putExtra("roleId", roleId);
            // This screen is not finished, so Back from the next step returns here with the
            // selection kept.
            startActivity(intent);
        } else {
            Util.toastMessage(this, getString(R.string.txt_choice_role));
        }
    }

}
