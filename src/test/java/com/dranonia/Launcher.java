package com.dranonia;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dranonia.menu.Menus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part of starting the app (run alone with -Dtest=Launcher, not in the normal test
 * run): starts the API stand-in, launches SplashActivity under Robolectric and prints the task
 * list that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        try {
            Menus menus = TestSupport.startApp("launcher-device");
            System.out.println("Toolbar: " + TestSupport.text(menus.findViewById(R.id.toolbar), R.id.txtName)
                    + " | balance " + TestSupport.text(menus.findViewById(R.id.toolbar), R.id.txtBalance));
            RecyclerView list = menus.findViewById(R.id.recycler_view);
            for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
                View row = TestSupport.row(list, position);
                if (row.findViewById(R.id.txtName) != null) {
                    int strip = ((ColorDrawable) row.findViewById(R.id.ivImageStatus).getBackground()).getColor();
                    boolean done = strip == menus.getResources().getColor(R.color.colorGreen);
                    System.out.println("  " + TestSupport.text(row, R.id.txtName) + (done ? "  [complete]" : "  [open]"));
                }
            }
        } finally {
            TestSupport.stopApi();
        }
    }
}
