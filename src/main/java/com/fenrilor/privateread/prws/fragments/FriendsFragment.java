/*
 * Shows the people stored in the local database as a vertical list, and opens a message screen for
 * a person when their row is tapped. Each onResume reloads the list through PrivateReadDbHelper
 * and registers a local receiver for "Msg" broadcasts that reloads it again; onPause removes that
 * receiver. Notification-listener access is read from secure settings. Without it, the first view
 * creation launches the intro activity, and its result stores a shared-preferences flag; once the
 * flag is set, resumes without access show a dialog that leads to the listener settings instead.
 * Row taps come from a RecyclerTouchListener that feeds touches into a GestureDetector.
 */
package com.fenrilor.privateread.prws.fragments;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.activities.FriendMessagesActivity;
import com.fenrilor.privateread.prws.activities.IntroActivity;
import com.fenrilor.privateread.prws.adapters.FriendsAdapter;
import com.fenrilor.privateread.prws.businessobjects.PersonBO;
import com.fenrilor.privateread.prws.constants.Constants;
import com.fenrilor.privateread.prws.database.PrivateReadDbHelper;
import com.fenrilor.privateread.prws.services.NotificationService;
import com.fenrilor.privateread.prws.utilities.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FriendsFragment extends Fragment {

    /**
     * The list handed to the adapter in onCreateView; refreshFriendsData changes its contents in
     * place, so the adapter keeps reading the same list object.
     */
    private List<PersonBO> personBOList = new ArrayList<>();
    private RecyclerView friendsRecyclerView;
    private FriendsAdapter friendsAdapter;
    private Button helpButton;
    private TextView newMsgsNotice;
    private TextView welcomeNote;
    private boolean wasIntroActivityLaunched = false;

    public FriendsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friends, container, false);
        friendsRecyclerView = view.findViewById(R.id.recyclerview_friends);
        // Besides the shared list, the adapter gets the path of the app's internal files directory
        // as a string.
        friendsAdapter = new FriendsAdapter(personBOList, getActivity().getFilesDir().toString());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        friendsRecyclerView.setLayoutManager(mLayoutManager);
        friendsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        friendsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        friendsRecyclerView.setAdapter(friendsAdapter);

        helpButton = view.findViewById(R.id.frg_friends_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://help.example/faq"));
                startActivity(browserIntent);
            }
        });

        // Rows are not given click handlers; taps are matched to the RecyclerView child under the
        // touch, and that child's position is passed on.
        friendsRecyclerView.addOnItemTouchListener(new FriendsFragment.RecyclerTouchListener(getActivity().getApplicationContext(), friendsRecyclerView, new FriendsFragment.ClickListener() {

            public void onClick(View view, final int position) {
                try {
                    // The position indexes personBOList directly, so it points at the right person
                    // only while the list is in the order the adapter last drew.
                    PersonBO personBO = personBOList.get(position);

                    Intent mainIntent = new Intent(getActivity().getApplicationContext(), FriendMessagesActivity.class);
                    // FriendMessagesActivity reads the person under the extras "personId" and
                    // "personName".
                    mainIntent.putExtra("personId", personBO.getId());
                    mainIntent.putExtra("personName", personBO.getName());
                    startActivity(mainIntent);

                } catch (Exception e) {
                }
            }

            public void onLongClick(View view, int position) {
            }
        }));

        newMsgsNotice = view.findViewById(R.id.frg_friends_newmsgs);
        welcomeNote = view.findViewById(R.id.frg_friends_welcome);

        // The intro is auto-launched only while access is missing and the stored flag still reads
        // "N". After onActivityResult stores "Y", this branch is skipped, and onResume shows the
        // permission dialog instead.
        if (
                !isNotificationPermissionGranted()
                        && !isIntroPageEverAutomaticallyLaunched()
                ) {
            displayIntroPage();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        personBOList = null;
        friendsRecyclerView = null;
        friendsAdapter = null;
        newMsgsNotice = null;
        welcomeNote = null;

        super.onDestroy();
    }

    /**
     * Reloads every person from the database into the shared list and redraws it on the calling
     * thread. Both callers, onResume and the local receiver, run on the main thread. An exception
     * is printed and the list is left as far as it got. The database is closed in finally in
     * either case.
     */
    private void refreshFriendsData() {
        PrivateReadDbHelper privateReadDbHelper = null;
        SQLiteDatabase db = null;
        try {
            privateReadDbHelper = new PrivateReadDbHelper(getContext());
            db = privateReadDbHelper.getReadableDatabase();

            for (int i = 0; i < personBOList.size(); i++) {
                personBOList.set(i, null);
            }
            personBOList.clear();
            personBOList.addAll(privateReadDbHelper.getAllPersonBOList(db, getContext()));

            // The three intro views are hidden once at least one person exists; nothing here shows
            // them again if the list later becomes empty.
            if (personBOList != null && personBOList.size() > 0) {
                newMsgsNotice.setVisibility(View.GONE);
                welcomeNote.setVisibility(View.GONE);
                helpButton.setVisibility(View.GONE);
            }

            friendsAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered for each resume and removed in onPause, so broadcasts sent
        // while paused are missed; the reload at the end of this method catches up on them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onAddNewFriendMsgReceived,
                new IntentFilter("Msg"));

        // This is the reverse of the check in onCreateView. On a first run without access, the
        // intro opens and the flag is still "N", so no dialog appears. The intro's result is
        // delivered before the next onResume, so the dialog appears on return if access is still
        // missing.
        if (
                !isNotificationPermissionGranted()
                        && isIntroPageEverAutomaticallyLaunched()
                ) {
            displayPermissionPopup();
        }

        refreshFriendsData();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onAddNewFriendMsgReceived);
    }

    private BroadcastReceiver onAddNewFriendMsgReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshFriendsData();
        }
    };

    /**
     * Access counts as granted only when the secure setting "enabled_notification_listeners"
     * contains this app's flattened NotificationService component name; a null setting counts as
     * not granted.
     */
    private boolean isNotificationPermissionGranted() {
        ComponentName cn = new ComponentName(getContext(), NotificationService.class);
        String flat = Settings.Secure.getString(getContext().getContentResolver(),
                "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    private void displayPermissionPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.permission));
        builder.setMessage(getString(R.string.permission_txt)
        );
        builder.setPositiveButton(getString(R.string.take_me_there), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system notification-listener settings by action string; the toast is
                // shown as that screen starts.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(intent);
                Toast.makeText(getContext(),
                        getString(R.string.permission_toast_text),
                        Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        });
        builder.show();
    }

    private void displayIntroPage() {
        Intent myIntent = new Intent(getActivity(), IntroActivity.class);
        // Request code 1 is not checked on return; any result delivered to this fragment marks the
        // intro as launched.
        startActivityForResult(myIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request and result code, including a cancelled intro, so after the first
        // return the intro is not auto-launched again while the preference keeps "Y".
        markIntroPageEverAutomaticallyLaunched();
    }

    private boolean isIntroPageEverAutomaticallyLaunched() {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);

        String introLaunchedFlag = sharedpreferences.getString(Constants.SP_HELPPAGE_AUTO_LAUNCHED, "N");

        // Any stored value other than "N" counts as launched; a missing key defaults to "N".
        if (!"N".equals(introLaunchedFlag)) {
            return true;
        } else {
            return false;
        }
    }

    private void markIntroPageEverAutomaticallyLaunched() {
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Constants.SP_HELPPAGE_AUTO_LAUNCHED, "Y");
        // commit writes synchronously, so the flag is stored before the following onResume reads
        // it.
        editor.commit();
    }


    /**
     * Callback the touch listener uses to report taps and long presses, with the position of the
     * touched child.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    /**
     * Turns raw touches on the RecyclerView into ClickListener calls without consuming them.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private FriendsFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final FriendsFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for the up
                    // event of a single tap, which is the signal onInterceptTouchEvent uses to
                    // fire onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses arrive through the detector's own callback, so the child is
                    // looked up again from the press coordinates.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Because of the short-circuit, events that land outside every child never reach the
            // detector, and neither does anything when no listener was given.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves each event to the RecyclerView and its rows, so scrolling
            // still works and this listener's onTouchEvent is never called.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }

    }


}
