// Stand-in for AndroidPdfViewer's PDFView (the library is not served): a scrolling list of the
// document's pages, each drawn at the view's width by android.graphics.pdf.PdfRenderer when it
// comes into view. fromUri/fromFile give a Configurator; load() opens the document, shows it and
// reports to onLoad, or to onError (logged when none is set) if it cannot be opened.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {
    private final RecyclerView pages;
    private ParcelFileDescriptor descriptor;
    private PdfRenderer renderer;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new RecyclerView(context);
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(null, file);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        close();
    }

    private void close() {
        pages.setAdapter(null);
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException ignored) {
        }
        renderer = null;
        descriptor = null;
    }

    /**
     * Unlike AndroidPdfViewer, which decodes in the background and calls onLoad later, this opens
     * the document and sets up pages on the calling thread, so onLoad or onError has already run
     * when load() returns.
     */
    private void load(Configurator configurator) {
        close();
        try {
            descriptor = configurator.file != null
                    ? ParcelFileDescriptor.open(configurator.file, ParcelFileDescriptor.MODE_READ_ONLY)
                    : getContext().getContentResolver().openFileDescriptor(configurator.uri, "r");
            renderer = new PdfRenderer(descriptor);
        } catch (Throwable t) {
            close();
            if (configurator.onError != null) {
                configurator.onError.onError(t);
            } else {
                Log.e("PDFView", "cannot open the document", t);
            }
            return;
        }
        pages.setLayoutManager(new LinearLayoutManager(getContext(),
                configurator.swipeHorizontal ? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL, false));
        pages.setAdapter(new PageAdapter(renderer, configurator));
        pages.scrollToPosition(Math.max(0, Math.min(configurator.defaultPage, renderer.getPageCount() - 1)));
        if (configurator.onLoad != null) {
            configurator.onLoad.loadComplete(renderer.getPageCount());
        }
    }

    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final PdfRenderer renderer;
        private final Configurator configurator;

        PageAdapter(PdfRenderer renderer, Configurator configurator) {
            this.renderer = renderer;
            this.configurator = configurator;
        }

        @Override
        public int getItemCount() {
            return renderer.getPageCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setAdjustViewBounds(true);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            ViewGroup parent = (ViewGroup) view.getParent();
            int width = parent != null && parent.getWidth() > 0 ? parent.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
            int gap = position == 0 ? 0 : Math.round(configurator.spacing * view.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = configurator.swipeHorizontal
                    ? new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (configurator.swipeHorizontal) {
                params.leftMargin = gap;
            } else {
                params.topMargin = gap;
            }
            view.setLayoutParams(params);
            try (PdfRenderer.Page page = renderer.openPage(position)) {
                // Unlike AndroidPdfViewer, which supports zooming, each page is redrawn here at
                // the full view width every time it is bound, with no cache, tiles or zoom.
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / page.getWidth()), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                drawable.setAntiAlias(configurator.antialiasing);
                drawable.setFilterBitmap(configurator.antialiasing);
                view.setImageDrawable(drawable);
            }
        }
    }

    public class Configurator {
        private final Uri uri;
        private final File file;
        private int defaultPage;
        private boolean antialiasing;
        private int spacing;
        private boolean swipeHorizontal;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        private Configurator(Uri uri, File file) {
            this.uri = uri;
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        /** Gap between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
