/*
 * Gives subclasses a shared outer layout. onCreate inflates activity_base and keeps its view_stub
 * container, and the overridden setContentView places each child layout inside that container
 * instead of replacing the screen.
 */
package com.lorsano.helpdesk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorsano.helpdesk.R;

/**
 * Base activity that inflates child layouts into the shared base view.
 */
public abstract class BaseActivity extends AppCompatActivity {
    LinearLayout linearLayoutBaseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_base);
        linearLayoutBaseView = findViewById(R.id.view_stub);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Until super.onCreate has run, the container is null and the call does nothing, so
        // subclasses must call super.onCreate first. Each call adds one more child view.
        if (linearLayoutBaseView != null) {
            LayoutInflater stubInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayoutBaseView.addView(stubInflater.inflate(layoutResID, linearLayoutBaseView, false), layoutParams);
        }
    }
}
