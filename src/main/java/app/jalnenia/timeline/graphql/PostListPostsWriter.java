/*
 * Writes the posts list back out. PostList's marshaller passes this shared INSTANCE to writeList,
 * which calls invoke with the list and a ListItemWriter, and invoke casts both and writes each
 * element in order.
 */
package app.jalnenia.timeline.graphql;

import com.apollographql.apollo.api.internal.ResponseWriter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Iterator;
import java.util.List;

final class PostListPostsWriter extends Lambda implements Function2 {
    public static final PostListPostsWriter INSTANCE = new PostListPostsWriter();

    public final void write(List<PostListQuery.Post> list, ResponseWriter.ListItemWriter listItemWriter) {
        Intrinsics.checkNotNullParameter(listItemWriter, "listItemWriter");
        // A null list writes no items.
        if(list != null) {
            Iterator<PostListQuery.Post> iterator = list.iterator();

            while(iterator.hasNext()) {
                PostListQuery.Post element = iterator.next();
                // A null element is still passed on as a null object, so every element gets one
                // write.
                listItemWriter.writeObject(element != null?element.marshaller():null);
            }
        }

    }

    @Override
    public Object invoke(Object first, Object second) {
        this.write((List)first, (ResponseWriter.ListItemWriter)second);
        return Unit.INSTANCE;
    }

    PostListPostsWriter() {
        super(2);
    }
}
