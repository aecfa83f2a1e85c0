/*
 * Builds the main screen: it records itself as the current context, keeps the Config singleton in
 * a static field, initialises ApiConnection, then binds the bottom navigation to the navigation
 * host's controller and finally resets the course state in the table file. The static fields let
 * other classes reach the config and the controller without a reference to this activity.
 */
package com.dalrito.ai_exercise_persion;

import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.dalrito.ai_exercise_persion.api.ApiConnection;
import com.dalrito.ai_exercise_persion.base.BaseActivity;
import com.dalrito.ai_exercise_persion.library.Config;
import com.dalrito.ai_exercise_persion.library.GetSystemTable;
import com.dalrito.ai_exercise_persion.library.Variable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * 主頁：底部分頁
 */
public class MainActivity extends BaseActivity {

    public static Config myConfig;
    public static NavController navController;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        Variable.NowContext = this;
        myConfig = Config.getInstance( this );
        ApiConnection.init( this );
        setContentView( R.layout.activity_main );

        BottomNavigationView navView = findViewById( R.id.nav_view );
        // All five tabs are top-level destinations, so switching between them shows no Up arrow in
        // the action bar.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_dashboard, R.id.navigation_notifications,
                R.id.navigation_report, R.id.navigation_setting ).build();
        navController = Navigation.findNavController( this, R.id.nav_host_fragment );
        NavigationUI.setupActionBarWithNavController( this, navController, appBarConfiguration );
        NavigationUI.setupWithNavController( navView, navController );

        // Runs on every creation; the tests show it sets OpenCourse to 0 and empties TodayCourse
        // while keeping Table, and creates no file when none exists.
        new GetSystemTable().setBuildTableInitCSV( this, myConfig );//重設課程狀態
    }

}
