/*
 * A ListPreference that, when built, turns a string array resource of file paths into resource
 * identifiers. The array is found through the ImageListPreference styled attributes, and each path
 * is cut down to a resource name and looked up in the app's package.
 */
package link.cardsanddice.solitaire;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

import link.cardsanddice.R;

public class ImageListPreference extends ListPreference
{
    private int[] resourceIds = null;
    public ImageListPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
        // Reads the resource id at position getIndexCount() - 1, with -1 if absent.
        int arrayId = array.getResourceId(array.getIndexCount() - 1, -1);
        String[] fileNames = context.getResources().getStringArray(arrayId);
        resourceIds = new int[fileNames.length];
        for(int i =0; i < fileNames.length; i++)
        {
            // The name is the text between the first '/' and the last '.', so
            // "res/drawable/bg1.png" gives "drawable/bg1", a type/name form getIdentifier accepts
            // with a null type; unknown names yield 0.
            int start = fileNames[i].indexOf('/');
            int end = fileNames[i].lastIndexOf('.');
            String id = fileNames[i].substring(start + 1, end);
            resourceIds[i] = context.getResources().getIdentifier(id, null, context.getPackageName());
        }
        array.recycle();
    }
}
