package app.jalnenia.timeline.graphql;

import h.c0.c.p;
import h.c0.d.k_2;
import h.c0.d.l_2;
import h.v;

import java.util.Iterator;
import java.util.List;

final class PostListPostsWriter extends l_2 implements p {
    public static final PostListPostsWriter INSTANCE = new PostListPostsWriter();

    /**
     * Writes each post through its own marshaller, in list order. A null list writes nothing, and
     * a null element is written as null so later items keep their positions.
     */
    public final void write(List<PostListQuery.Post> list, e.d.a.h.t.p.b_2 listItemWriter) {
        k_2.f(listItemWriter, "listItemWriter");
        if(list != null) {
            Iterator<PostListQuery.Post> iterator = list.iterator();

            while(iterator.hasNext()) {
                PostListQuery.Post element = iterator.next();
                listItemWriter.a(element != null?element.marshaller():null);
            }
        }

    }

    @Override
    public Object l(Object first, Object second) {
        // Casts both arguments and delegates to write.
        this.write((List)first, (e.d.a.h.t.p.b_2)second);
        return v.a;
    }

    PostListPostsWriter() {
        super(2);
    }
}
