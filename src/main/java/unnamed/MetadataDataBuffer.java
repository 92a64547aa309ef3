package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;

/**
 * Wraps another {@link RecordBuffer} that also implements {@link StatusResult} and delegates to it.
 * 
 * @param <T> Type handled by this buffer.
 * @param <R> The wrapped buffer; it must be a data buffer and an object that implements StatusResult.
 */
@SdkKept
public class MetadataDataBuffer<T, R extends RecordBuffer<T> & StatusResult> extends ResponseWrapper<R> implements BufferWithMetadata<T> {
    
    /**
     * Every method forwards to unwrap(), so closing or releasing this wrapper closes or releases
     * the source buffer itself.
     */
    @SdkKept
    public MetadataDataBuffer(@NonNull R source) {
        super(source);
    }
    
    @Override
    public final void close() {
        unwrap().close();
    }
    
    @Override
    @NonNull
    public final T get(int position) {
        return unwrap().get(position);
    }
    
    @Override
    public final int getCount() {
        return unwrap().getCount();
    }
    
    /**
     * Nullable; returned exactly as the source reports it.
     */
    @Override
    public final @Nullable Bundle getMetadata() {
        return unwrap().getMetadata();
    }
    
    @Override
    public final boolean isClosed() {
        return unwrap().isClosed();
    }
    
    @Override
    @NonNull
    public final Iterator<T> iterator() {
        return unwrap().iterator();
    }
    
    @Override
    public final void release() {
        unwrap().release();
    }
    
    @Override
    public final @NonNull Iterator<T> singleUseIterator() {
        // Forwarded unchanged, so any single-use limits of the source iterator apply here too.
        return unwrap().singleUseIterator();
    }
    
    /**
     * Passes no source to the superclass constructor.
     */
    @SdkKept
    public MetadataDataBuffer() {
    }
}
