/*
 * Hash function built on a prototype MessageDigest that is never fed data. Each newHasher call
 * gets its own digest, cloned from the prototype when a clone probe at construction succeeded,
 * otherwise fetched again by algorithm name. A hasher accepts updates until hash() is called once,
 * and output may be truncated to the configured byte count. Serialization writes only the
 * algorithm, byte count and name, and rebuilds through the checked constructor.
 */
package unnamed;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import com.google.common.base.Preconditions;
import com.google.common.hash.HashCode;
import com.google.errorprone.annotations.Immutable;

/**
 * A hash function backed by a {@code MessageDigest} algorithm.
 */
@Immutable
@ElementTypesAreNonnullByDefault
public final class Md5Hash extends HashFunctionBase implements Serializable {
    
    public final MessageDigest digest;
    public final int bytes;
    public final boolean supportsClone;
    public final String name;
    
    public Md5Hash(String algorithmName, int bytes, String toString) {
        this.name = Preconditions.checkNotNull(toString);
        this.digest = getMessageDigest(algorithmName);
        int maxLength = digest.getDigestLength();
        // Lengths from 4 to the full digest length are accepted; for a 16-byte digest, 3 or 17
        // throws IllegalArgumentException.
        Preconditions.checkArgument(bytes >= 4 && bytes <= maxLength,
                                    "bytes (%s) must be >= 4 and < %s", bytes, maxLength);
        this.bytes = bytes;
        // The clone probe runs once here, so newHasher knows whether cloning can be tried.
        this.supportsClone = supportsClone(digest);
    }
    
    public Md5Hash(String algorithmName, String toString) {
        this.digest = getMessageDigest(algorithmName);
        this.bytes = digest.getDigestLength();
        this.name = Preconditions.checkNotNull(toString);
        this.supportsClone = supportsClone(digest);
    }
    
    public static boolean supportsClone(MessageDigest digest) {
        try {
            // The clone is discarded; only whether it throws matters.
            digest.clone();
            return true;
        } catch (CloneNotSupportedException e) {
            return false;
        }
    }
    
    @Override
    public int bits() {
        // Example: 16 bytes gives 128 bits.
        return bytes * Byte.SIZE;
    }
    
    @Override
    public String toString() {
        return name;
    }
    
    public static MessageDigest getMessageDigest(String algorithmName) {
        try {
            return MessageDigest.getInstance(algorithmName);
        } catch (NoSuchAlgorithmException e) {
            // Turns the checked exception into an unchecked error, so callers never handle a
            // missing algorithm as a checked case.
            throw new AssertionError(e);
        }
    }
    
    @Override
    public HashAccumulator newHasher() {
        if (supportsClone) {
            try {
                // The clone copies the untouched prototype, so each hasher starts from an empty
                // state.
                return new MessageDigestHasher((MessageDigest) digest.clone(), bytes);
            } catch (CloneNotSupportedException e) {
                // falls through
            }
        }
        // Reached when cloning is unsupported or fails despite the probe.
        return new MessageDigestHasher(getMessageDigest(digest.getAlgorithm()), bytes);
    }
    
    public static final class MessageDigestHasher extends ByteHasherBase {
        
        public final MessageDigest digest;
        public final int bytes;
        /**
         * Set by hash(); after that every update and hash call fails with IllegalStateException.
         */
        public boolean hashed;
        
        public MessageDigestHasher(MessageDigest digest, int bytes) {
            this.digest = digest;
            this.bytes = bytes;
        }
        
        @Override
        public void update(byte b) {
            checkNotDone();
            digest.update(b);
        }
        
        @Override
        public void update(byte[] b, int off, int len) {
            checkNotDone();
            digest.update(b, off, len);
        }
        
        @Override
        public void update(ByteBuffer b) {
            checkNotDone();
            digest.update(b);
        }
        
        public final void checkNotDone() {
            Preconditions.checkState(!hashed, "Cannot re-use a Hasher after calling hash() on it");
        }
        
        @Override
        public HashCode hash() {
            checkNotDone();
            hashed = true;
            // At full length the digest is returned as is; otherwise only the first bytes are
            // kept, so a 16-byte digest with bytes 8 keeps its first 8.
            return (bytes == digest.getDigestLength())
                    ? HashCode.fromBytes(digest.digest())
                    : HashCode.fromBytes(Arrays.copyOf(digest.digest(), bytes));
        }
    }
    
    public Object writeReplace() {
        // Stores only the algorithm name, byte count and name, so the digest object itself is
        // never serialized.
        return new SerializedForm(digest.getAlgorithm(), bytes, name);
    }
    
    /**
     * Serialized form of a {@link Md5Hash}: algorithm name, byte count and name.
     */
    public static final class SerializedForm implements Serializable {
        
        private static final long serialVersionUID = 0;
        public final String algorithm;
        public final int bytes;
        public final String name;
        
        public SerializedForm(String algorithm, int bytes, String name) {
            this.algorithm = algorithm;
            this.bytes = bytes;
            this.name = name;
        }
        
        private Object readResolve() {
            // Rebuilding through the three-argument constructor runs the byte range check again on
            // deserialized data.
            return new Md5Hash(algorithm, bytes, name);
        }
        
    }
    
}
