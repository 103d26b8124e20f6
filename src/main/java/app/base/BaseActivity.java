package app.base;

import android.content.Context;
import android.os.Bundle;

import b.b.c.g_2;

public abstract class BaseActivity extends g_2 {
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can use context as this activity once onCreate has run.
        context = this;
    }

}
