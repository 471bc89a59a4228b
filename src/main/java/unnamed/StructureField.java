/*
 * Turns the "structureManager" child of a field element into one line of call text. The attributes
 * impresso, quadro, campo and isLine are read into fields, and evaluate fills a Velocity context
 * from them. It then renders one of seven template strings, chosen by isLine, the action name and
 * the form.
 */
package unnamed;

import java.io.StringWriter;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.jdom.Element;

public final class StructureField
{
	private StructureField(Element element, FieldDescriptor field)
	{
		this.fieldDefinition = field;
		this.form = element.getAttributeValue("impresso");
		this.frame = element.getAttributeValue("quadro");
		this.field = element.getAttributeValue("campo");

		String value = element.getAttributeValue("isLine");

		// isLine is true only for the exact text "true"; a missing attribute leaves it false.
		if( null != value )
		{
			this.isLine = value.equals("true");
		}
	}

	private String evaluate(String accao)
		throws Exception
	{
		// prepare writer
		StringWriter writer = new StringWriter();

		//prepare context
		VelocityContext context = new VelocityContext();

		// Only "put" adds the field descriptor to the context, which the templates need for
		// $field.name. "get" leaves it out, and any other action leaves the context empty.
		if ( accao.toString().equals("put") )
		{
			context.put( "quadro", this.frame );
			context.put( "impresso", this.form );
			context.put( "field", this.fieldDefinition );
			context.put( "campo", this.field );
			context.put( "action", accao );
		}

		if ( accao.toString().equals("get") )
		{
			context.put( "quadro", this.frame );
			context.put( "impresso", this.form );
			context.put( "campo", this.field );
			context.put( "action", accao );
		}

		// evaluate template
		try
		{
			// The Velocity engine is initialised on every evaluation, before each template is
			// rendered.
			Velocity.init();

			// isLine takes priority over the action, so a line field always renders
			// LINE_ADD_TEMPLATE. For example, "get" with form "X", frame "Q1" and field "c1"
			// renders declaracao.get("X","Q1","c1").
			if ( this.isLine )
			{
				Velocity.evaluate(context, writer, "StructureManager", LINE_ADD_TEMPLATE);
			}
			else if ( accao.toString().equals("get") )
			{
				if ( this.form == null )
				{
					
					Velocity.evaluate(context, writer, "StructureManager", GET_FIELD_TEMPLATE);				
				}
				else if ( this.form.equals("Anexo R") )
				{
					Velocity.evaluate(context, writer, "StructureManager", ACTION_TEMPLATE_Q4);
				}
				else
				{					
					Velocity.evaluate(context, writer, "StructureManager", ACTION_TEMPLATE);
				}
			}
			else
			{
				// Every action other than "get", not only "put", takes this branch and uses the
				// templates that pass $field.name.
				if ( this.form == null )
				{
					Velocity.evaluate(context, writer, "StructureManager", ADD_FIELD_TEMPLATE);				
				}
				else if ( this.form.equals("Anexo R") )
				{
					Velocity.evaluate(context, writer, "StructureManager", ACTION_TEMPLATE_Q4_WITH_NAME);
				}
				else
				{
					Velocity.evaluate(context, writer, "StructureManager", ACTION_TEMPLATE_WITH_NAME);
				}				
			}
		}
		catch(ParseErrorException e)
		{
			// Rendering errors are only printed. The method then returns whatever was written so
			// far, which may be empty.
			System.err.println("e->"+e);
		}
		catch(MethodInvocationException e)
		{
			System.err.println("e->"+e);
		}
		catch(ResourceNotFoundException e)
		{
			System.err.println("e->"+e);
		}

		return writer.getBuffer().toString();
	}

	public static StructureField fromElement(Element element, FieldDescriptor field)
	{
		// Returns null when the element has no "structureManager" child, so callers must check the
		// result.
		Element streamNode = element.getChild("structureManager");
		
		StructureField streamField = null;

		if (streamNode!=null)
		{
			streamField = new StructureField(streamNode, field);
		}

		return streamField;
	}


	public String frame;
	public String form;
	public String field;
	public boolean isLine;
	public FieldDescriptor fieldDefinition;
	
	private static final String GET_FIELD_TEMPLATE =
		"declaracao.get(\"$campo\")";
		
	private static final String ADD_FIELD_TEMPLATE =
		"declaracao.addCampo(\"$campo\",$field.name)";			

	private static final String ACTION_TEMPLATE =
		"declaracao.$action(\"$impresso\",\"$quadro\",\"$campo\")";

	/**
	 * The _q4c1_2_3 text follows the closing quote of the form value, outside the string literal,
	 * in the rendered line.
	 */
	private static final String ACTION_TEMPLATE_Q4 =
		"declaracao.$action(\"$impresso\"+_q4c1_2_3,\"$quadro\",\"$campo\")";	

	private static final String ACTION_TEMPLATE_WITH_NAME =
		"declaracao.$action(\"$impresso\",\"$quadro\",\"$campo\",$field.name)";	

	private static final String ACTION_TEMPLATE_Q4_WITH_NAME =
		"declaracao.$action(\"$impresso\"+_q4c1_2_3,\"$quadro\",\"$campo\",$field.name)";

	private static final String LINE_ADD_TEMPLATE =
		"line.add($field.name)";

}
