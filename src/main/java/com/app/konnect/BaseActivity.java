package com.app.konnect;

/**
 * Base of the splash screen: the same helpers as BaseAppCompatActivity.
 */
public class BaseActivity extends BaseAppCompatActivity {
}
