/*
 * Wraps a single document Uri as a DocumentFile and answers queries about it through
 * DocumentsContractHelper, using the stored context and uri. It can read metadata and delete the
 * document. Creating children, listing and renaming throw UnsupportedOperationException.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

/**
 * Requires API 19, where DocumentsContract, used by delete, first appeared.
 */
@RequiresApi(Build.VERSION_CODES.KITKAT)
public class UriDocumentFile extends DocumentFile {

    public Context context;
    public Uri uri;

    @Override
    public boolean canRead() {
        return DocumentsContractHelper.canRead(context, uri);
    }

    @Override
    public boolean canWrite() {
        return DocumentsContractHelper.canWrite(context, uri);
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        // Always throws, as do createFile, listFiles and renameTo, so callers must not use this
        // object as a directory they can change.
        throw new UnsupportedOperationException();
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean delete() {
        // Any exception thrown by deleteDocument, such as FileNotFoundException, becomes false, so
        // callers see only a boolean.
        try {
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean exists() {
        return DocumentsContractHelper.exists(context, uri);
    }

    @Nullable
    @Override
    public String getName() {
        return DocumentsContractHelper.getName(context, uri);
    }

    @Nullable
    @Override
    public String getType() {
        return DocumentsContractHelper.getType(context, uri);
    }

    @Override
    public Uri getUri() {
        // Returns the Uri given to the constructor, with no lookup.
        return uri;
    }

    @Override
    public boolean isDirectory() {
        return DocumentsContractHelper.isDirectory(context, uri);
    }

    @Override
    public boolean isFile() {
        return DocumentsContractHelper.isFile(context, uri);
    }

    @Override
    public boolean isVirtual(){
        return DocumentsContractHelper.isVirtual(context, uri);
    }

    @Override
    public long lastModified() {
        return DocumentsContractHelper.lastModified(context, uri);
    }

    @Override
    public long length() {
        return DocumentsContractHelper.length(context, uri);
    }

    @Override
    public DocumentFile[] listFiles() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean renameTo(String displayName) {
        throw new UnsupportedOperationException();
    }

    /**
     * parent may be null; context and uri are kept for every later helper call.
     */
    public UriDocumentFile(@Nullable DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

}
