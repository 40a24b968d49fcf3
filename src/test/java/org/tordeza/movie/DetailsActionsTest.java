package org.tordeza.movie;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DetailsActionsTest extends AppTestBase {

    private DetailsActivity open(String id) {
        for (String k : new String[]{"SHARE_VISIBLE", "COUNTING_VISIBLE", "EXTERNAL_PLAYER", "INTERNAL_DOWNLOAD", "EXTERNAL_DOWNLOAD"}) {
            Hawk.put(k, "true");
        }
        Hawk.put("COUNTRY", "IR");
        Hawk.put("IP_CHECK", "false");
        Hawk.put("ADS_MORE_TEXT", "");
        Hawk.put("ADS_TITLE_TEXT", "");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("vType", "movie").putExtra("id", id);
        return Robolectric.buildActivity(DetailsActivity.class, i).setup().get();
    }

    @Test
    public void explore() {
        loggedIn();
        DetailsActivity a = open("2");
        waitUntil(() -> a.findViewById(R.id.episode_download) != null);
        System.out.println("found download button " + a.findViewById(R.id.episode_download).getVisibility());
    }
}
