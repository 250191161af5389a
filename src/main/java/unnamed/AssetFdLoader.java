/*
 * Glide data fetcher that opens an asset path as a ParcelFileDescriptor. The base fetcher passes
 * its asset manager and path to loadResource, which opens the asset through AssetManager.openFd
 * and hands back the descriptor; close releases it after use, and getDataClass tells Glide which
 * data type it yields.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.AssetPathFetcher;

import java.io.IOException;

public class AssetFdLoader extends AssetPathFetcher<ParcelFileDescriptor>
{
    public AssetFdLoader(AssetManager assetManager,String assetPath){
        super(assetManager,assetPath);
    }

    @Override
    public ParcelFileDescriptor loadResource(AssetManager assetManager,String assetPath)throws IOException{
        // openFd throws an IOException for assets stored compressed in the package, so only
        // uncompressed assets load here.
        return assetManager.openFd(assetPath).getParcelFileDescriptor();
    }

    @Override
    public void close(ParcelFileDescriptor parcelFileDescriptor) throws IOException{
        parcelFileDescriptor.close();
    }

    @Override
    @NonNull
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }
}
