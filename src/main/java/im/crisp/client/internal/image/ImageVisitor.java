/*
 * Renders image nodes as spans. It fills the render props with the destination, the link flag and
 * the video flag, then applies the spans made by the factory registered under VideoImageNode.
 * MarkdownPlugin registers that factory and this visitor for both m_2 and VideoImageNode.
 */
package im.crisp.client.internal.image;

import Qb.j_2;
import Qb.k_2;
import Qb.p_2;
import Qb.q_2;

import androidx.annotation.NonNull;

import io.noties.markwon.image.i_2;

import kg.m_2;
import kg.o_2;

import org.commonmark.node.Node;

public class ImageVisitor implements j_2 {

    public void visitImage(@NonNull k_2 visitor, @NonNull m_2 imageNode) {
        Qb.m_2 state = (Qb.m_2) visitor;

        // The same lookup key serves plain m_2 nodes too; with no factory, only the children are
        // visited.
        q_2 spansFactoryImage = (q_2) state.a.g.b.get(VideoImageNode.class);
        if (spansFactoryImage == null) {
            state.h(imageNode);
            return;
        }
        // The builder length before visiting children marks where the image span starts.
        int length = state.d();
        state.h(imageNode);

        // in case no children were added, but we still need to render an image
        if (length == state.d()) {
            state.c.a('\ufffc');
        }

        boolean isLinked = imageNode.getParent() instanceof o_2;
        Qb.e_2 config = state.a;
        String destination = imageNode.getDestination();
        p_2 renderProps = state.b;
        i_2.a.b(renderProps, destination);
        i_2.b.b(renderProps, isLinked);
        // The third prop is cleared so no value is left over from an earlier image.
        i_2.c.b(renderProps, null);
        boolean isVideo = imageNode instanceof VideoImageNode && ((VideoImageNode) imageNode).isVideo();
        ImageVideoProperty.KEY.b(renderProps, isVideo);
        state.e(length, spansFactoryImage.getSpans(config, renderProps));
    }

    @Override
    public void visit(@NonNull k_2 visitor, @NonNull Node node) {
        visitImage(visitor, (m_2) node);
    }
}
