/*
 * getInstance stores the type and listener. onCreateView inflates the sheet and starts a loader
 * whose id is the type's number. onCreateLoader turns that id into a MediaStore query, and
 * onLoadFinished picks a grid or a list layout and installs a new FileAdapter over the cursor. The
 * id is mapped back to a ContentType by position in values(), so the enum's numbers must match its
 * declaration order. leaving runs the PDF query directly on the calling thread instead of through
 * the loader.
 */
package com.brirelor.sphere.filepicker;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirelor.sphere.filepicker.adapters.FileAdapter;
import com.brirelor.sphere.filepicker.callbacks.OnFileSelectedListener;
import com.brirelor.sphere.filepicker.model.Document;
import com.brirelor.sphere.filepicker.util.FairSpaceItemDecoration;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists one kind of media from MediaStore through a loader. Type and listener
 * are plain fields, not arguments, so create it only with getInstance, which keeps the fragment
 * across a rotation. A fragment the system recreates after its process was killed has a null
 * type, and onCreateView then throws.
 */
public class ContentFragment extends BottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public View rootView;
    /**
     * Null until getInstance sets it. onCreateView and onResume throw while it is still null.
     */
    public ContentType contentType = null;
    public OnFileSelectedListener listener;
    public RecyclerView recyclerView;

    public static ContentFragment getInstance(ContentType type, OnFileSelectedListener l) {
        ContentFragment fragment = new ContentFragment();
        fragment.contentType = type;
        // The listener is not used here; it is handed to each FileAdapter created in
        // onLoadFinished.
        fragment.listener = l;
        fragment.setRetainInstance(true);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.sphere_fragment_pictures, container, false);

        if (contentType != null) {
            // The loader id is the type's number, and onLoadFinished reads it back through
            // ContentType.values(). Args are null because onCreateLoader gets everything it needs
            // from contentType.
            LoaderManager.getInstance(this).initLoader(contentType.getType(), null, this);
            recyclerView = rootView.findViewById(R.id.rv_fragmen_pictures_list);

            // With no item animator, items that change or move are redrawn in place without the
            // default animations.
            recyclerView.setItemAnimator(null);


        } else {
            throw new IllegalStateException("You need to set a contentType type, use getInstance() method.");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // These checks catch a fragment built without getInstance, because a plain constructor
        // leaves both fields null.
        if (contentType == null) {
            throw new IllegalStateException("You need to set a contentType type, use getInstance() method.");
        }

        if (listener == null) {
            throw new IllegalStateException("You need to set a listener, use getInstance method");
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so recyclerView is already set. With nested scrolling off,
        // the list does not pass its scrolls to the parent that supports nested scrolling.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {

        String selection = null;
        String[] selectionArgs = null;
        // Every collection's id column is the same _id column, so this order works for all four
        // queries. Rows come back with the highest id first, usually the most recently added
        // media.
        String sortOrder = MediaStore.Images.Media._ID + " DESC";

        Uri collection;

        String[] projection;

        switch (contentType) {
            case IMAGE:
                collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                projection = new String[]{
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,

                };
                break;
            case VIDEO:
                collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                projection = new String[]{
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.VideoColumns._ID,
                        MediaStore.Video.VideoColumns.DURATION,
                        MediaStore.Video.Media.DATA
                };
                break;
            case AUDIO:
                collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

                projection = new String[]{
                        MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                        MediaStore.Audio.AudioColumns.DURATION,
                        MediaStore.Audio.AudioColumns._ID,
                        MediaStore.Audio.AudioColumns.MIME_TYPE,
                        MediaStore.Audio.Media.DATA

                };
                break;
            case DOCUMENT:

                // The Files table of the external volume holds every kind of file. That is why the
                // DOCUMENT case adds a mime type filter and the media cases do not.
                collection = MediaStore.Files.getContentUri("external");

                projection = new String[]{
                        MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA,
                        MediaStore.Files.FileColumns.TITLE,
                        MediaStore.Files.FileColumns.MIME_TYPE,
                };

                // Only PDF documents are listed
                MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
                String mimeType = mimeMap.getMimeTypeFromExtension("pdf");

                // The mime type is passed as a bound argument and not joined into the selection
                // string.
                selection = "mime_type=?";
                selectionArgs = new String[]{mimeType};


                break;
            default:
                // Reached only by a ContentType constant that the cases above do not list; today
                // all four are covered.
                throw new IllegalArgumentException();
        }

        // The application context is used, but getActivity() is called first, so this needs the
        // fragment to be attached.
        return new CursorLoader(
                getActivity().getApplicationContext(),
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
        );
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        FairSpaceItemDecoration fairSpaceItemDecoration;
        int spaceDecorationDip = 20;
        int spanCount = 3;
        boolean includeEdge = true;
        // Three columns with spacing of 20, including the outer edges. spanCount is also used for
        // the grid below, so the decoration and the layout agree on the column count.
        fairSpaceItemDecoration = new FairSpaceItemDecoration(spaceDecorationDip, spanCount, includeEdge);
        // Up to 50 off-screen holders are kept before any is handed back for rebinding.
        recyclerView.setItemViewCacheSize(50);
        // A new cursor (the media changed) replaces the decoration instead of adding another.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Images and videos get the spaced three-column grid; audio and documents get a single
        // column with dividers. For example, loader id 2 maps to values()[2], which is AUDIO, so
        // the adapter gets a vertical list.
        switch (contentType) {
            case IMAGE:
            case VIDEO:

                recyclerView.addItemDecoration(fairSpaceItemDecoration);
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));


                break;
            case AUDIO:
            case DOCUMENT:

                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
                break;

        }

        // A new adapter is made for every cursor delivered. The type comes from the loader id,
        // which equals contentType for the one loader this fragment starts.
        recyclerView.setAdapter(new FileAdapter(cursor, ContentType.values()[loader.getId()], listener));

        System.out.println(cursor.getCount());
    }

    /**
     * Runs the same PDF query as the DOCUMENT case of onCreateLoader, but through the
     * ContentResolver on the calling thread. It turns each row into a Document whose uri is the
     * Files collection uri plus the row id. The list stays local to this method, and the fragment
     * must be attached for getActivity().
     */
    public void leaving() {

        MimeTypeMap mimeMap;
        String mimeType;
        String[] selectionArgs;

        Uri collection;

        String[] projection;
        Cursor cursor;

        collection = MediaStore.Files.getContentUri("external");

        projection = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.MIME_TYPE,
        };


        mimeMap = MimeTypeMap.getSingleton();
        mimeType = mimeMap.getMimeTypeFromExtension("pdf");

        selectionArgs = new String[]{mimeType};

        cursor = getActivity().getContentResolver().query(collection, projection, "mime_type=?"
                , selectionArgs, null);
        List<Document> documents = new ArrayList<>();

        // On an empty result moveToFirst returns false, so the loop is skipped and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {


                int fileIndex = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.TITLE));
                String type = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));

                // The uri is built as FileFactory builds a document's.
                Uri uri = Uri.withAppendedPath(collection, String.valueOf(fileIndex));
                documents.add(new Document(fileIndex, uri, ContentType.DOCUMENT, filePath, name));

            } while (cursor.moveToNext());
        }
        // The cursor is closed here because this query does not go through the loader.
        cursor.close();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        loader.getId();
    }

    public enum ContentType {
        /**
         * Each type's number equals its position in the declaration. onLoadFinished depends on
         * this through values()[id], so a new constant must keep the two in step.
         */
        IMAGE(0), VIDEO(1), AUDIO(2), DOCUMENT(3);

        public int type;

        private ContentType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
