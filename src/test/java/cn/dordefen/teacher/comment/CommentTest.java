/*
 * Tests the teacher comment list. It opens with a teacher id and a course id, loads a level-score
 * header and a first page of ten comments, and a footer tap fetches the next page, after which the
 * footer hides. The tall screen config keeps every row laid out, so names() can read each child
 * row. A second test covers a course with no comments and an unknown teacher.
 */
package cn.dordefen.teacher.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordefen.AppTestBase;
import cn.dordefen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/* A screen tall enough to lay out every row of the list at once. */
@Config(qualifiers = "h8000dp")
public class CommentTest extends AppTestBase {

    /** The comment list as the teacher detail's avatar row opens it. */
    static YPCommentActivity open(String teacherId, String courseId) {
        // The same two extras the teacher detail passes when it opens this list.
        return start(YPCommentActivity.class, "course_id", courseId, "teacher_id", teacherId);
    }

    static List<String> names(ListView lv) {
        // Idles briefly so rows from the latest load are attached before they are read.
        idleFor(20);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView name = (TextView) lv.getChildAt(i).findViewById(R.id.tc_comment_name);
            // Header and footer rows have no name view and are skipped, so only comment rows are
            // counted.
            if (name != null) {
                out.add(name.getText().toString());
            }
        }
        return out;
    }

    @Test
    public void levelScoresAndCommentsLoadMoreByLastId() {
        YPCommentActivity a = open("1001", "1");
        final ListView lv = (ListView) a.findViewById(R.id.cm_listView);
        waitFor(() -> names(lv).size() == 10);
        assertEquals("全部评价", a.getTitle().toString());
        assertEquals(Arrays.asList("晨晨", "Mia", "大伟", "朵朵妈妈", "Kevin", "老周", "小雨", "Lily", "果果爸爸", "阿杰"),
                names(lv));
        assertEquals(3, ((ViewGroup) lv.findViewById(R.id.cm_level_linear)).getChildCount());
        assertTrue(texts(lv).containsAll(Arrays.asList("教学水平", "教学态度", "4.9", "中评", "差评", "迟到了十分钟，体验一般。")));

        // The footer is the last child row, and its first child is the load-more view.
        View footer = ((ViewGroup) lv.getChildAt(lv.getChildCount() - 1)).getChildAt(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        // The next page adds three names, growing the list from 10 to 13. The footer then hides
        // because nothing more is left to load.
        waitFor(() -> names(lv).size() == 13);
        assertEquals(Arrays.asList("静静", "Tony", "小明妈妈"), names(lv).subList(10, 13));
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void noCommentsShowTheEmptyStateAndAnUnknownTeacherTheFailedState() {
        // Course 3 has no comments for teacher 1001. The empty text shows, while the level header
        // still renders.
        YPCommentActivity a = open("1001", "3");
        final View root = a.findViewById(android.R.id.content);
        waitFor(() -> texts(root).contains("没有内容了"));
        assertEquals(View.GONE, a.findViewById(R.id.buttonEmpty).getVisibility());
        assertTrue(texts(root).contains("教学水平"));

        // Teacher 999 cannot be loaded, so the screen shows the failed state.
        YPCommentActivity bad = open("999", "1");
        final View badRoot = bad.findViewById(android.R.id.content);
        waitFor(() -> texts(badRoot).contains("加载失败"));
    }
}
