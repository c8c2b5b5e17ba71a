/*
 * Shows image files from a fixed folder under external storage as a three-column thumbnail grid,
 * and opens a full-size viewer when a thumbnail is tapped. An AsyncTask lists the folder off the
 * main thread and refills the shared imageBOList with at most 204 entries, taken from the last
 * returned file backwards. The load runs on view creation, on every resume except the one right
 * after the viewer returns, and on each local "Msg" broadcast while resumed. A notice about
 * automatic downloads stays hidden through a shared-preferences flag once it has been closed.
 * Storage read permission is requested only after the intro-launched flag has been set.
 */
package com.fenrilor.privateread.prws.fragments;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.activities.ImageFullSizeActivity;
import com.fenrilor.privateread.prws.adapters.ImageGalleryAdapter;
import com.fenrilor.privateread.prws.businessobjects.FileBO;
import com.fenrilor.privateread.prws.businessobjects.ImageBO;
import com.fenrilor.privateread.prws.constants.Constants;
import com.fenrilor.privateread.prws.utilities.FileUtils;
import com.fenrilor.privateread.prws.utilities.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImgGalleryFragment extends Fragment {

    private List<ImageBO> imageBOList = new ArrayList<>();
    private RecyclerView imagesRecyclerView;
    private ImageGalleryAdapter imgGalleryAdapter;
    private ImageButton autoDownloadButton;
    private RelativeLayout autoDownloadRelLayout;
    /**
     * Cached in onCreateView for closeAutoDownloadNotice and nulled in onDestroy, which is why
     * closing the notice checks it for null.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Cleared by onActivityResult and set back to true at the end of every onResume.
     */
    private boolean shouldRefreshImageOnResume = true;
    private ProgressBar progressBar;

    public ImgGalleryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_imggallery, container, false);

        autoDownloadButton = view.findViewById(R.id.frg_img_gallery_autodwnbtn);
        autoDownloadRelLayout = view.findViewById(R.id.frg_rellayout_img_txt);
        autoDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAutoDownloadNotice(view);
            }
        });

        progressBar = view.findViewById(R.id.progress_imggallery);

        sharedpreferences =  getActivity().getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);
        // A missing key defaults to "Y", so the notice shows until closeAutoDownloadNotice stores
        // "N".
        String autodownloadNotice = sharedpreferences.getString(Constants.SP_SHOWAUTODOWNLOAD, "Y");
        if ("N".equals(autodownloadNotice)) {
            autoDownloadRelLayout.setVisibility(View.GONE);
        }

        imagesRecyclerView = view.findViewById(R.id.recyclerview_imggallery);
        // Width comes from 128 dp. A conversion of, say, 384 px is lowered to 200, while 128 px
        // passes through unchanged.
        int thumbWidth = Utils.convertDpToPx(128, getResources()) ;
        if (thumbWidth >200) {
            thumbWidth = 200; // thumbnails are capped at 200px
        }
        imgGalleryAdapter = new ImageGalleryAdapter(imageBOList, thumbWidth);


        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3);
        // Tells RecyclerView that adapter changes do not alter its own size, so it need not lay
        // itself out again on each update.
        imagesRecyclerView.setHasFixedSize(true);
        imagesRecyclerView.setLayoutManager(mLayoutManager);
        imagesRecyclerView.setItemAnimator(new DefaultItemAnimator());
        imagesRecyclerView.setAdapter(imgGalleryAdapter);

        imagesRecyclerView.addOnItemTouchListener(new ImgGalleryFragment.RecyclerTouchListener(getActivity().getApplicationContext(), imagesRecyclerView, new ImgGalleryFragment.ClickListener() {

            public void onClick(View view, final int position) {
                try {
                    ImageBO imageBO = imageBOList.get(position);

                    Intent mainIntent = new Intent(getActivity().getApplicationContext(), ImageFullSizeActivity.class);
                    // The viewer gets the image's full file path under "imgUrl".
                    mainIntent.putExtra("imgUrl", imageBO.getFullPath());
                    // Started for a result so that onActivityResult runs on return and the grid is
                    // not reloaded just because the viewer closed.
                    startActivityForResult(mainIntent, 1);

                } catch (Exception e) {
                }
            }

            public void onLongClick(View view, int position) {
            }
        }));



        // The request goes through the activity, so the answer arrives in the activity's callback
        // rather than here. refreshImageData below runs whatever the outcome.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && isIntroPageEverAutomaticallyLaunched()
                ) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    Constants.PERMISSION_READ_EXTERNAL);
        }

        // First load. The onResume that follows starts a second one, because
        // shouldRefreshImageOnResume starts as true.
        refreshImageData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed; onPause removes it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onMessageBOReceived, new IntentFilter("Msg"));
        if (shouldRefreshImageOnResume) {
            refreshImageData();
        }
        shouldRefreshImageOnResume = true; // a return from the full-size view skips only one refresh
    }

    private BroadcastReceiver onMessageBOReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshImageData();
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onMessageBOReceived);
    }

    @Override
    public void onDestroy() {
        imageBOList = null;
        imagesRecyclerView = null;
        imgGalleryAdapter = null;
        autoDownloadButton = null;
        autoDownloadRelLayout = null;
        sharedpreferences = null;

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set for any request and result code, so the next onResume skips its reload.
        shouldRefreshImageOnResume = false;
    }

    /**
     * doInBackground lists the folder on a worker thread, while onPreExecute and onPostExecute run
     * on the main thread and touch the views and the list.
     */
    private class ImageFilesReader extends AsyncTask<String, String, List<FileBO>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The grid is emptied and the spinner shown while the folder is read.
            progressBar.setVisibility(View.VISIBLE);
            if (imageBOList != null) {
                imageBOList.clear();
            }
            if (imgGalleryAdapter != null) {
                imgGalleryAdapter.notifyDataSetChanged();
            }
        }

        @Override
        protected List<FileBO> doInBackground(String... strings) {
            return FileUtils.getAllFilesInPath(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images");
        }

        @Override
        protected void onPostExecute(List<FileBO> fileBOList) {
            super.onPostExecute(fileBOList);
            progressBar.setVisibility(View.GONE);

            // The list is emptied first: a refresh that overlapped this one may have added its files.
            if (imageBOList != null) {
                imageBOList.clear();
            }
            int counter = 0;
            // Walks from the last index down to 0; for an empty result the loop does not run. With
            // 500 files, indices 499 down to 296 are added, 204 entries, because counter reaches
            // 204 after the add and then breaks.
            for (int a = fileBOList.size() - 1; fileBOList.size() >= 1 && a >= 0; a--) {
                counter++;
                if (imageBOList != null) {
                    // Each entry holds the file path and a Date built from the creation time in
                    // milliseconds.
                    imageBOList.add(new ImageBO(fileBOList.get(a).getPathWName(), Utils.getDateFromMsLong(fileBOList.get(a).getCreationDateInMs())));
                }
                if (counter > 203) {
                    break;
                }
            }
            if (imgGalleryAdapter != null) {
                imgGalleryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called from onCreateView, onResume and the receiver, all on the main thread, which
     * AsyncTask.execute requires.
     */
    private void refreshImageData() {
        if (imageBOList != null) {
            imageBOList.clear();
            for (int i = 0; i < imageBOList.size(); i++) {
                imageBOList.set(i, null);
            }
        }
        // Each call starts a new task. Overlapping refreshes each clear the list in onPreExecute,
        // and each result replaces the list, so the last one to finish shows its files once.
        new ImageFilesReader().execute("param1");
    }

    /**
     * Hides the notice at once and stores "N" so that later views start with it hidden; if the
     * preferences reference is already gone, only the view is hidden.
     */
    private void closeAutoDownloadNotice(View view) {
        autoDownloadRelLayout.setVisibility(View.GONE);
        if (sharedpreferences != null) {
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(Constants.SP_SHOWAUTODOWNLOAD, "N");
            editor.commit();
        }
    }

    /**
     * Collects the full paths of loaded images whose creation Date equals the given one under
     * Date.equals, which means the same millisecond value. Returns an empty list when nothing
     * matches or the list is gone.
     */
    private ArrayList<String> getAllImagesForDate(Date date) {
        ArrayList<String> urls = new ArrayList<>();

        if (imageBOList != null) {
            for (int i = 0; i < imageBOList.size(); i++) {
                if (imageBOList.get(i).getCreationDt().equals(date)) {
                    urls.add(imageBOList.get(i).getFullPath());
                }
            }
        }

        return urls;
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

    /**
     * Callback the touch listener uses to report taps and long presses, with the grid position of
     * the touched child.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ImgGalleryFragment.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ImgGalleryFragment.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector report the up event of a single tap, which
                    // onInterceptTouchEvent turns into onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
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
            // Events outside every thumbnail never reach the detector, because the short-circuit
            // stops first.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Returning false leaves each event to the RecyclerView, so the grid still scrolls.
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
