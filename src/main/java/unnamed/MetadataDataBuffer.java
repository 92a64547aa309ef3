package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Response;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.data.AbstractDataBuffer;
import com.google.android.gms.common.data.DataBuffer;

import java.util.Iterator;

/**
 * Wraps another {@link AbstractDataBuffer} that also implements {@link Result} and delegates to it.
 * 
 * @param <T> Type handled by this buffer.
 * @param <R> The wrapped buffer; it must be a data buffer and an object that implements Result.
 */
@KeepForSdk
public class MetadataDataBuffer<T, R extends AbstractDataBuffer<T> & Result> extends Response<R> implements DataBuffer<T> {
    
    /**
     * Every method forwards to getResult(), so closing or releasing this wrapper closes or releases
     * the source buffer itself.
     */
    @KeepForSdk
    public MetadataDataBuffer(@NonNull R source) {
        super(source);
    }
    
    @Override
    public final void close() {
        getResult().close();
    }
    
    @Override
    @NonNull
    public final T get(int position) {
        return getResult().get(position);
    }
    
    @Override
    public final int getCount() {
        return getResult().getCount();
    }
    
    /**
     * Nullable; returned exactly as the source reports it.
     */
    @Override
    public final @Nullable Bundle getMetadata() {
        return getResult().getMetadata();
    }
    
    @Override
    public final boolean isClosed() {
        return getResult().isClosed();
    }
    
    @Override
    @NonNull
    public final Iterator<T> iterator() {
        return getResult().iterator();
    }
    
    @Override
    public final void release() {
        getResult().release();
    }
    
    @Override
    public final @NonNull Iterator<T> singleRefIterator() {
        // Forwarded unchanged, so any single-use limits of the source iterator apply here too.
        return getResult().singleRefIterator();
    }
    
    /**
     * Passes no source to the superclass constructor.
     */
    @KeepForSdk
    public MetadataDataBuffer() {
    }
}
