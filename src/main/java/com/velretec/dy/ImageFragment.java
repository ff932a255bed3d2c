/*
 * Shows one image filling a fragment, loaded by Picasso from the public imageUrl field.
 */
package com.velretec.dy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.velretec.poverty.R;

/**
 * 大图浏览的一页，显示 imageUrl 指向的图片
 */
public class ImageFragment extends Fragment {
    /**
     * Must be set before the view is created, because onCreateView reads it once and later changes
     * are not applied.
     */
    public String imageUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_main);
        Picasso.with(getActivity()).load(imageUrl).into(imageView);
        return view;
    }
}
