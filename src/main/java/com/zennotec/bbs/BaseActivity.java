/*
 * Empty FragmentActivity subclass that adds no members or behavior.
 */
package com.zennotec.bbs;

import android.support.v4.app.FragmentActivity;

public class BaseActivity extends  FragmentActivity {

}
