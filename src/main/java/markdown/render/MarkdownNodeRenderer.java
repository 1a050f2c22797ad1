/*
 * Renders markdown nodes into the visitor's spannable text, with one instance per node kind chosen
 * by the number given at construction. Each branch casts the node and visitor to concrete types,
 * records the text length as a start offset, appends text or visits children, stores render props
 * for the node and then creates spans from that start, so the spans cover exactly the node's text.
 * Block nodes are bracketed by blockStart and blockEnd, while inline nodes are not. Props are set
 * after the children are visited, so a child that sets the same key in the shared renderProps
 * cannot overwrite this node's value.
 */
package markdown.render;

import io.noties.markwon.image.ImageProps;

import markdown.core.MarkdownConfiguration;
import markdown.core.MarkdownVisitor;
import markdown.core.MarkdownVisitorImpl;
import markdown.core.NodeVisitor;
import markdown.core.Prop;
import markdown.core.PropValues;
import markdown.core.SpanFactory;
import markdown.core.SpannableBuilder;

import markdown.node.Block;
import markdown.node.BlockQuote;
import markdown.node.Code;
import markdown.node.Emphasis;
import markdown.node.FencedCodeBlock;
import markdown.node.HardLineBreak;
import markdown.node.Heading;
import markdown.node.Image;
import markdown.node.IndentedCodeBlock;
import markdown.node.Link;
import markdown.node.ListBlock;
import markdown.node.ListItem;
import markdown.node.OrderedList;
import markdown.node.Paragraph;
import markdown.node.SoftLineBreak;
import markdown.node.StrongEmphasis;
import markdown.node.ThematicBreak;

import app.teams.TimerServiceFactory;

import org.commonmark.node.Node;

public final class MarkdownNodeRenderer implements NodeVisitor {
  // selects which kind of node this visitor renders
  public final int kind;

  /**
   * Kinds 0 to 13 map to thematic break, heading, soft break, hard break, paragraph, link, strong
   * emphasis, emphasis, block quote, inline code, fenced code, indented code, image and list item;
   * any other value renders the node as a generic block.
   */
  public MarkdownNodeRenderer(int i) {
    this.kind = i;
  }

  @Override
  public final void visit(MarkdownVisitor visitor, Node node) {
    Node parent;
    switch (this.kind) {
      case 0:
        ThematicBreak thematicBreak = (ThematicBreak) node;
        MarkdownVisitorImpl breakVisitor = (MarkdownVisitorImpl) visitor;
        breakVisitor.blockStart();
        int breakStart = breakVisitor.length();
        // A thematic break has no text of its own, so one non-breaking space gives its span a
        // character to cover.
        breakVisitor.builder.append('\u00a0');
        breakVisitor.setSpansForNode(thematicBreak, breakStart);
        breakVisitor.blockEnd(thematicBreak);
        return;
      case 1:
        Heading heading = (Heading) node;
        MarkdownVisitorImpl headingVisitor = (MarkdownVisitorImpl) visitor;
        headingVisitor.blockStart();
        int headingStart = headingVisitor.length();
        headingVisitor.visitChildren(heading);
        RenderProps.HEADING_LEVEL.set(headingVisitor.renderProps, heading.level);
        headingVisitor.setSpansForNode(heading, headingStart);
        headingVisitor.blockEnd(heading);
        return;
      case 2:
        SoftLineBreak softLineBreak = (SoftLineBreak) node;
        MarkdownVisitorImpl softBreakVisitor = (MarkdownVisitorImpl) visitor;
        // A soft break becomes one space, joining the lines of the same paragraph.
        softBreakVisitor.builder.append(' ');
        return;
      case 3:
        HardLineBreak hardLineBreak = (HardLineBreak) node;
        ((MarkdownVisitorImpl) visitor).ensureNewLine();
        return;
      case 4:
        Paragraph paragraph = (Paragraph) node;
        boolean inTightList = false;
        Block parentBlock = paragraph.getParentBlock();
        // A paragraph counts as in a tight list when the parent of its parent block is a tight
        // ListBlock; such paragraphs skip blockStart and blockEnd, so list items are not separated
        // by block spacing.
        if (parentBlock != null && (parent = parentBlock.getParent()) instanceof ListBlock && ((ListBlock) parent).tight) {
          inTightList = true;
        }
        if (!inTightList) {
          ((MarkdownVisitorImpl) visitor).blockStart();
        }
        MarkdownVisitorImpl paragraphVisitor = (MarkdownVisitorImpl) visitor;
        int paragraphStart = paragraphVisitor.length();
        paragraphVisitor.visitChildren(paragraph);
        // The tight-list flag is stored for every paragraph, false included, so a value left by an
        // earlier paragraph is replaced.
        RenderProps.PARAGRAPH_IS_IN_TIGHT_LIST.set(paragraphVisitor.renderProps, Boolean.valueOf(inTightList));
        paragraphVisitor.setSpansForNode(paragraph, paragraphStart);
        if (!inTightList) {
          paragraphVisitor.blockEnd(paragraph);
          return;
        }
        return;
      case 5:
        Link link = (Link) node;
        MarkdownVisitorImpl linkVisitor = (MarkdownVisitorImpl) visitor;
        int linkStart = linkVisitor.length();
        linkVisitor.visitChildren(link);
        RenderProps.LINK_DESTINATION.set(linkVisitor.renderProps, link.destination);
        linkVisitor.setSpansForNode(link, linkStart);
        return;
      case 6:
        StrongEmphasis strongEmphasis = (StrongEmphasis) node;
        MarkdownVisitorImpl strongVisitor = (MarkdownVisitorImpl) visitor;
        int strongStart = strongVisitor.length();
        strongVisitor.visitChildren(strongEmphasis);
        strongVisitor.setSpansForNode(strongEmphasis, strongStart);
        return;
      case 7:
        Emphasis emphasis = (Emphasis) node;
        MarkdownVisitorImpl emphasisVisitor = (MarkdownVisitorImpl) visitor;
        int emphasisStart = emphasisVisitor.length();
        emphasisVisitor.visitChildren(emphasis);
        emphasisVisitor.setSpansForNode(emphasis, emphasisStart);
        return;
      case 8:
        BlockQuote blockQuote = (BlockQuote) node;
        MarkdownVisitorImpl quoteVisitor = (MarkdownVisitorImpl) visitor;
        quoteVisitor.blockStart();
        int quoteStart = quoteVisitor.length();
        quoteVisitor.visitChildren(blockQuote);
        quoteVisitor.setSpansForNode(blockQuote, quoteStart);
        quoteVisitor.blockEnd(blockQuote);
        return;
      case 9:
        Code code = (Code) node;
        MarkdownVisitorImpl codeVisitor = (MarkdownVisitorImpl) visitor;
        int codeStart = codeVisitor.length();
        // inline code is padded with non-breaking spaces on both sides
        SpannableBuilder builder = codeVisitor.builder;
        // The span starts at codeStart, so it covers both padding characters and the literal; for
        // example, the literal x yields three characters.
        builder.text.append('\u00a0');
        builder.text.append(code.literal);
        builder.append('\u00a0');
        codeVisitor.setSpansForNode(code, codeStart);
        return;
      case 10:
        FencedCodeBlock fencedCodeBlock = (FencedCodeBlock) node;
        // Fenced blocks pass their info string, while indented blocks pass null because they have
        // none.
        CodeBlockRenderer.render(visitor, fencedCodeBlock.info, fencedCodeBlock.literal, fencedCodeBlock);
        return;
      case 11:
        IndentedCodeBlock indentedCodeBlock = (IndentedCodeBlock) node;
        CodeBlockRenderer.render(visitor, null, indentedCodeBlock.literal, indentedCodeBlock);
        return;
      case 12:
        Image image = (Image) node;
        MarkdownVisitorImpl imageVisitor = (MarkdownVisitorImpl) visitor;
        // Looks up the span factory registered for Image; without one, the image contributes only
        // its children's text and gets no span.
        SpanFactory spanFactory = (SpanFactory) imageVisitor.configuration.spansFactory.factories.get(Image.class);
        if (spanFactory == null) {
          imageVisitor.visitChildren(image);
        } else {
          int imageStart = imageVisitor.length();
          imageVisitor.visitChildren(image);
          // an image without alt text still needs a character to carry its span
          if (imageStart == imageVisitor.length()) {
            imageVisitor.builder.append((char) 65532);
          }
          // True when the image sits directly inside a link, and passed on as
          // REPLACEMENT_TEXT_IS_LINK.
          boolean isLink = image.getParent() instanceof Link;
          MarkdownConfiguration configuration = imageVisitor.configuration;
          TimerServiceFactory serviceFactory = configuration.timerServiceFactory;
          String url = image.getDestination();
          serviceFactory.getClass();
          Prop destinationProp = ImageProps.DESTINATION;
          PropValues props = imageVisitor.renderProps;
          destinationProp.set(props, url);
          ImageProps.REPLACEMENT_TEXT_IS_LINK.set(props, Boolean.valueOf(isLink));
          ImageProps.IMAGE_SIZE.set(props, null);
          // Uses setSpans with the factory's spans built from the image props just set, instead of
          // setSpansForNode.
          imageVisitor.setSpans(imageStart, spanFactory.getSpans(configuration, props));
        }
        return;
      case 13:
        ListItem listItem = (ListItem) node;
        MarkdownVisitorImpl itemVisitor = (MarkdownVisitorImpl) visitor;
        int itemStart = itemVisitor.length();
        itemVisitor.visitChildren(listItem);
        Block listBlock = listItem.getParentBlock();
        if (listBlock instanceof OrderedList) {
          OrderedList orderedList = (OrderedList) listBlock;
          // The number is read before the increment, so items take consecutive numbers from the
          // list's counter; a counter at 3 gives 3, 4 and 5 for three items.
          int number = orderedList.currentNumber;
          RenderProps.LIST_ITEM_TYPE.set(itemVisitor.renderProps, ListType.ORDERED);
          RenderProps.ORDERED_LIST_ITEM_NUMBER.set(itemVisitor.renderProps, Integer.valueOf(number));
          orderedList.currentNumber++;
        } else {
          RenderProps.LIST_ITEM_TYPE.set(itemVisitor.renderProps, ListType.BULLET);
          Prop levelProp = RenderProps.BULLET_LIST_ITEM_LEVEL;
          Node ancestor = listItem.getParent();
          // Counts ListItem ancestors starting from the item's parent, so the item itself is not
          // counted: a top-level bullet gets 0 and a bullet nested inside one other item gets 1.
          int level = 0;
          while (ancestor != null) {
            if (ancestor instanceof ListItem) {
              level++;
            }
            ancestor = ancestor.getParent();
          }
          levelProp.set(itemVisitor.renderProps, Integer.valueOf(level));
        }
        itemVisitor.setSpansForNode(listItem, itemStart);
        // A newline is ensured only between items, so the last item adds none here.
        if (listItem.getNext() != null) {
          itemVisitor.ensureNewLine();
        }
        return;
      default:
        MarkdownVisitorImpl blockVisitor = (MarkdownVisitorImpl) visitor;
        // Any unlisted kind is treated as a block: its children are bracketed by block boundaries
        // and spanned as one node.
        blockVisitor.blockStart();
        int blockStart = blockVisitor.length();
        blockVisitor.visitChildren(node);
        blockVisitor.setSpansForNode(node, blockStart);
        blockVisitor.blockEnd(node);
        return;
    }
  }
}
