/*
 * An empty activity that adds nothing to AppCompatActivity.
 */
package com.galvenex.news;

import android.support.v7.app.AppCompatActivity;

public class AboutUS extends AppCompatActivity {
}
