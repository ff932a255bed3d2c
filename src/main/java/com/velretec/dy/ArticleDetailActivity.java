/*
 * Shows an article whose title comes from the "title" extra and whose body is the HTML string in
 * the "id" extra, rendered as styled text; tapping the back image closes the screen.
 */
package com.velretec.dy;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.bc.base.BaseAct;

import com.velretec.poverty.R;

/**
 * 文章详情：extra "title" 为标题，"id" 为文章的 HTML 内容
 */
public class ArticleDetailActivity extends BaseAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        TextView tvTitle = (TextView) findViewById(R.id.text_title);
        TextView tvContent = (TextView) findViewById(R.id.text_content);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Html.fromHtml turns the tags into styled spans, so the TextView shows formatting rather
        // than raw markup.
        tvContent.setText(Html.fromHtml(getIntent().getStringExtra("id")));
        findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
