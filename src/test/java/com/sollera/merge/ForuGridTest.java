package com.sollera.merge;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForuGridTest {

    /** After each swipe the new tile comes in on the edge opposite the swipe. */
    @Test
    public void newTileSpawnsOnTheEdgeOppositeTheSwipe() {
        int[][] swipes = {{300, 0}, {-300, 0}, {0, -300}, {0, 300}};
        // For right, left, up, down: the column or row (row when negative) that must get the tile.
        int[] edge = {1, 4, -4, -1};
        for (int s = 0; s < swipes.length; s++) {
            ForuGrid game = Host.start(ForuGrid.class);
            for (int i = 1; i <= 4; i++)
                for (int j = 1; j <= 4; j++)
                    game.c[i][j] = i == 2 && j == 2 ? 0 : 2;
            Host.fling(game.findViewById(R.id.swiperltv), swipes[s][0], swipes[s][1]);
            int onEdge = 0;
            for (int k = 1; k <= 4; k++)
                if ((edge[s] > 0 ? game.c[k][edge[s]] : game.c[-edge[s]][k]) != 2) onEdge++;
            assertEquals("swipe " + s, 1, onEdge);
        }
    }
}
