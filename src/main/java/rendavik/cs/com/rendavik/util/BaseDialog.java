/*
 * Template for dialogs. onCreate calls the four hooks in a fixed order, so a subclass finds its
 * views only after its layout is set and wires listeners before processLogic fills in content. The
 * boolean picks an animated or a non-animated style.
 */
package rendavik.cs.com.rendavik.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import rendavik.cs.com.rendavik.R;

/**
 * 对话框基类：加载布局、找控件、设监听、处理逻辑
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context, boolean animation) {
        super(context, animation ? R.style.MyDialogStyle : R.style.NotAnimationDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLayout();
        findViewById();
        setListener();
        processLogic();
    }

    protected abstract void loadLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();
}
