/*
 * Walks a node tree and puts each m_2 node that is not already under an o_2 into a new o_2 built
 * from that node's destination and title. process handles a node's children first, then the node
 * itself, then its following siblings.
 */
package im.crisp.client.internal.image;

import androidx.annotation.NonNull;

import kg.m_2;
import kg.o_2;

import org.commonmark.node.Node;

public final class ImageLinkWrapper {

    private Node wrap(@NonNull Node node) {
        Node parent = node.getParent();
        Node next = node.getNext();
        Node prev = node.getPrevious();

        if (!(parent instanceof o_2)) {
            m_2 image = (m_2) node;
            String url = image.getDestination();
            String title = image.getTitle();
            Node link = new o_2(url, title);
            if (prev != null) {
                prev.insertAfter(link);
            }
            if (next != null) {
                next.insertBefore(link);
            }
            // commonmark's appendChild unlinks the node first, so it moves into the link, which
            // already sits in its old slot.
            link.appendChild(node);
            // With no siblings neither insert ran, so the link has to be attached to the now-empty
            // parent here.
            if (prev == null && next == null && parent != null) {
                parent.appendChild(link); // Add as the only child if we have it
            }

            return link;
        } else {
            return node;
        }
    }

    public Node process(@NonNull Node node) {
        Node firstChild = node.getFirstChild();
        if (firstChild != null) {
            process(firstChild);
        }
        if (node instanceof m_2) {
            node = wrap(node);
        }
        // After wrapping, node is the link, and its next sibling is the image's old next sibling.
        Node next = node.getNext();
        if (next != null) {
            process(next);
        }
        return node;
    }
}
