/*
 * Builds a playback-speed chooser by inflating a layout found by name at runtime and preselecting
 * the radio button that matches the speed reported by the OpenShowVideoSpeedValue passed in. It
 * then forwards each later selection change to an optional listener. The constructor runs init,
 * which inflates, finds the RadioGroup, marks the current speed and only then registers this view
 * as the group's change listener.
 */
package com.aliyun.vodplayerview.view.videospeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;

public class ShowVideoSpeedView extends LinearLayout implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private OpenShowVideoSpeedValue showVideoSpeedValue;
    private Context context;

    public ShowVideoSpeedView(AliyunPlayerSkinActivity context, OpenShowVideoSpeedValue showVideoSpeedValue) {
        super(context);
        this.context = context;
        this.showVideoSpeedValue = showVideoSpeedValue;
        init();
    }



    private void init(){
        // Attaches the inflated layout to this view, so findViewById on this view can locate its
        // children.
        View view = LayoutInflater.from(context).inflate(getResByCordova("layout", "alivc_dialog_bs"), this, true);
        findAllViews(view);
    }

    private void findAllViews(View view) {
        rgSpeed = findViewById(getResByCordova("id", "alivc_rg_speed"));
        // The initial check happens before the listener is attached, so presetting the current
        // speed does not notify the listener.
        configViews();
        addListener();
    }

    private Context getApplicationContext(){
        return getContext();
    }

    /**
     * Looks resources up by name in the app's package; Android's getIdentifier returns 0 when no
     * match exists.
     */
    private int getResByCordova(String type, String name) {
        return getApplicationContext().getResources().getIdentifier(name, type, getApplicationContext().getPackageName());
    }

    private RadioGroup rgSpeed;

    private void configViews() {
        if (showVideoSpeedValue != null){
            // Index 1 is the fallback when the speed matches none of the exact float comparisons
            // below. For example, 1.1f selects index 1.
            int currentRbIndex = 1;
            float curentSpeed = showVideoSpeedValue.getSpeed();
            if (curentSpeed == 0.75f){
                currentRbIndex = 0;
            }else if (curentSpeed == 1.0f){
                currentRbIndex = 1;
            }else if (curentSpeed == 1.25f){
                currentRbIndex = 2;
            }else if (curentSpeed == 1.5f){
                currentRbIndex = 3;
            }else if (curentSpeed == 1.75f){
                currentRbIndex = 4;
            }else if (curentSpeed == 2.0f){
                currentRbIndex = 5;
            }
            // Requires the group to have at least currentRbIndex + 1 children in ascending speed
            // order.
            rgSpeed.check(rgSpeed.getChildAt(currentRbIndex).getId());
        }
    }

    private void addListener() {
        rgSpeed.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (mOnSpeedCheckedChangedListener != null){
            mOnSpeedCheckedChangedListener.onSpeedChanged(group, checkedId);
        }
    }

    public interface OnSpeedCheckedChangedListener{
        void onSpeedChanged(RadioGroup group, int checkedId);
    }

    private OnSpeedCheckedChangedListener mOnSpeedCheckedChangedListener;
    /**
     * Holds one listener; a new call replaces the old one, and null stops forwarding.
     */
    public void setOnSpeedCheckedChangedListener(OnSpeedCheckedChangedListener listener){
        mOnSpeedCheckedChangedListener = listener;
    }

}
